/*
 * Top-level injection module whose only content is AndroidModule and BootstrapModule.
 */
package me.jalretia.ocd;

@dagger.Module(
    includes = { AndroidModule.class, BootstrapModule.class }
)
public class RootModule {

}
