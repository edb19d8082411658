/*
 * Tells the object graph how to build the Context, the named SharedPreferences, the
 * NotificationManager and the AccountManager. getBindings puts one binding per key into the
 * graph's map, and each binding's get calls the matching method of the shared AndroidModule
 * instance. The three bindings that need a Context look it up in attach through the linker, using
 * the key the Context binding is stored under. So attach must run before get, and removing the
 * Context entry would leave them unlinkable. None of these bindings is a singleton, so every get
 * calls the module again.
 */
package me.jalretia.ocd;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;

/**
 * Adapter for the {@code me.jalretia.ocd.AndroidModule} module.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * Empty: this module injects no classes itself and includes no other module; it only supplies
   * bindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AndroidModule$$ModuleAdapter() {
    // Arguments are injects, static injections, overrides false, includes, complete false,
    // library true.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  protected AndroidModule newModule() {
    return new AndroidModule();
  }

  /**
   * One binding per {@code @Provides} method. The preferences key is the literal that the
   * checked-in inject adapters request.
   */
  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    // A key is the type's full name, or the annotation, a slash, then the type for qualified
    // bindings; a key that differs by one character from what an injection site asks for is simply
    // not found.
    map.put("android.content.Context", new ProvideAppContextProvidesAdapter(module));
    map.put("@javax.inject.Named(value=ocd)/android.content.SharedPreferences",
        new ProvideSharedPreferencesProvidesAdapter(module));
    map.put("android.app.NotificationManager", new ProvideNotificationManagerProvidesAdapter(module));
    map.put("android.accounts.AccountManager", new ProvideAccountManagerProvidesAdapter(module));
  }

  /**
   * Base of the bindings below that need the app's Context.
   */
  private abstract static class ContextProvidesAdapter<T> extends Binding<T> {
    protected final AndroidModule module;
    /**
     * Null until attach runs, so get on a subclass only works after linking.
     */
    protected Binding<Context> context;

    ContextProvidesAdapter(AndroidModule module, String key, String requiredBy) {
      // The null second argument means these bindings have no members key, and NOT_SINGLETON makes
      // the graph call get, and so the module, on every request.
      super(key, null, NOT_SINGLETON, requiredBy);
      this.module = module;
      // Library bindings may go unused without the graph reporting them.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", AndroidModule.class);
    }

    @Override
    public void getDependencies(java.util.Set<Binding<?>> getBindings, java.util.Set<Binding<?>> injectMembersBindings) {
      // Reporting the Context binding lets the graph check and link it together with this one.
      getBindings.add(context);
    }
  }

  /**
   * Needs no other binding, so unlike the ones below it has no attach and reads nothing from the
   * linker.
   */
  public static final class ProvideAppContextProvidesAdapter extends Binding<Context> {
    private final AndroidModule module;

    public ProvideAppContextProvidesAdapter(AndroidModule module) {
      super("android.content.Context", null, NOT_SINGLETON, "me.jalretia.ocd.AndroidModule.provideAppContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideAppContext();
    }
  }

  public static final class ProvideSharedPreferencesProvidesAdapter extends ContextProvidesAdapter<SharedPreferences> {
    public ProvideSharedPreferencesProvidesAdapter(AndroidModule module) {
      super(module, "@javax.inject.Named(value=ocd)/android.content.SharedPreferences", "me.jalretia.ocd.AndroidModule.provideSharedPreferences()");
    }

    @Override
    public SharedPreferences get() {
      // context.get() runs the Context binding, which reads the running application, so this works
      // only after BootstrapApplication.onCreate has set its instance.
      return module.provideSharedPreferences(context.get());
    }
  }

  public static final class ProvideNotificationManagerProvidesAdapter extends ContextProvidesAdapter<NotificationManager> {
    public ProvideNotificationManagerProvidesAdapter(AndroidModule module) {
      super(module, "android.app.NotificationManager", "me.jalretia.ocd.AndroidModule.provideNotificationManager()");
    }

    @Override
    public NotificationManager get() {
      return module.provideNotificationManager(context.get());
    }
  }

  public static final class ProvideAccountManagerProvidesAdapter extends ContextProvidesAdapter<AccountManager> {
    public ProvideAccountManagerProvidesAdapter(AndroidModule module) {
      super(module, "android.accounts.AccountManager", "me.jalretia.ocd.AndroidModule.provideAccountManager()");
    }

    @Override
    public AccountManager get() {
      return module.provideAccountManager(context.get());
    }
  }
}
