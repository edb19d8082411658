/*
 * Registers the one binding of BootstrapModule, the event bus, and declares which classes the
 * graph may inject through this module. The graph builds the module through newModule and then
 * reads getBindings. The bus binding keeps the first Bus it returns, so every injected class
 * shares it.
 */
package me.jalretia.ocd;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import java.util.Map;

/**
 * Adapter for the {@code me.jalretia.ocd.BootstrapModule} module.
 */
public final class BootstrapModule$$ModuleAdapter extends ModuleAdapter<BootstrapModule> {
  /**
   * Every class on which Injector.inject or Injector.init is called.
   */
  private static final String[] INJECTS = {
    "members/me.jalretia.ocd.ui.SplashActivity",
    "members/me.jalretia.ocd.ui.WelcomeActivity",
    "members/me.jalretia.ocd.ui.MainActivity",
    "members/me.jalretia.ocd.ui.ProfileActivity",
    "members/me.jalretia.ocd.ui.GuideActivity",
    "members/me.jalretia.ocd.ui.WorkoutActivity",
    "members/me.jalretia.ocd.ui.PreferencesActivity",
    "members/me.jalretia.ocd.core.FastingTimerService",
    "members/me.jalretia.ocd.util.FastingSwitchReceiver",
    "members/me.jalretia.ocd.core.FastingTimer",
    "members/me.jalretia.ocd.ui.NewsListFragment",
    "members/me.jalretia.ocd.ui.UserListFragment",
    "members/me.jalretia.ocd.ui.CheckInsListFragment",
  };
  /**
   * Nothing static is injected and no module is included, so the other bindings these classes need
   * must come from elsewhere in the graph; complete false below allows that.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BootstrapModule$$ModuleAdapter() {
    // Arguments are injects, static injections, overrides false, includes, complete false,
    // library false.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  protected BootstrapModule newModule() {
    return new BootstrapModule();
  }

  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    map.put("com.squareup.otto.Bus", new ProvideOttoBusProvidesAdapter(module));
  }

  /**
   * A singleton binding: the graph hands the same bus to everyone who asks.
   */
  public static final class ProvideOttoBusProvidesAdapter extends Binding<Bus> {
    private final BootstrapModule module;

    public ProvideOttoBusProvidesAdapter(BootstrapModule module) {
      // IS_SINGLETON makes the graph call get once and hand back that same Bus afterwards; without
      // it each injected class would get its own bus, and events would not cross between them.
      super("com.squareup.otto.Bus", null, IS_SINGLETON, "me.jalretia.ocd.BootstrapModule.provideOttoBus()");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Bus get() {
      return module.provideOttoBus();
    }
  }
}
