/*
 * Provides Ln.BaseConfig for Dagger through its Application constructor, after attach has resolved
 * the Application binding.
 */
package me.jalretia.ocd.util;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class Ln$BaseConfig$$InjectAdapter extends Binding<Ln.BaseConfig> implements Provider<Ln.BaseConfig> {
  private Binding<Application> context;

  public Ln$BaseConfig$$InjectAdapter() {
    super("me.jalretia.ocd.util.Ln$BaseConfig", "members/me.jalretia.ocd.util.Ln$BaseConfig", false, Ln.BaseConfig.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Application>) linker.requestBinding("android.app.Application", Ln.BaseConfig.class);
  }

  @Override
  public Ln.BaseConfig get() {
    // The Application constructor sets the level from the package's debuggable flag, and the class
    // has no members left to inject afterwards.
    Ln.BaseConfig result = new Ln.BaseConfig(context.get());
    return result;
  }

}
