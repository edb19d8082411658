/*
 * Fills Ln's static config and print fields from Dagger bindings. attach requests both bindings
 * from the linker, and inject then reads them, overwriting the defaults set by Ln's static block.
 */
package me.jalretia.ocd.util;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class Ln$$StaticInjection extends StaticInjection {
  private Binding<Ln.BaseConfig> config;
  private Binding<Ln.Print> print;

  @Override
  public void attach(Linker linker) {
    config = (Binding<Ln.BaseConfig>) linker.requestBinding("me.jalretia.ocd.util.Ln$BaseConfig", Ln.class);
    print = (Binding<Ln.Print>) linker.requestBinding("me.jalretia.ocd.util.Ln$Print", Ln.class);
  }

  @Override
  public void inject() {
    Ln.config = config.get();
    Ln.print = print.get();
  }
}
