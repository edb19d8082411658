/*
 * Describes RootModule to the injector. It names no injected classes and no static injections,
 * pulls in AndroidModule and BootstrapModule through INCLUDES, and creates the module with its
 * no-argument constructor.
 */
package me.jalretia.ocd;

import dagger.internal.ModuleAdapter;

/**
 * Adapter for the {@code me.jalretia.ocd.RootModule} module.
 */
public final class RootModule$$ModuleAdapter extends ModuleAdapter<RootModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { AndroidModule.class, BootstrapModule.class, };

  public RootModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  protected RootModule newModule() {
    return new RootModule();
  }
}
