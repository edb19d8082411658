package me.jalretia.ocd;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

import me.jalretia.ocd.authenticator.ApiKeyProvider;
import me.jalretia.ocd.core.UserAgentProvider;

/**
 * A binding representing an object's potential injectable fields. This binding's {@link
 * #injectMembers} method should be invoked for each instance that is to be injected.
 */
public final class BootstrapServiceProvider$$InjectAdapter extends Binding<BootstrapServiceProvider> implements MembersInjector<BootstrapServiceProvider>, Provider<BootstrapServiceProvider> {
  private Binding<ApiKeyProvider> keyProvider;
  private Binding<UserAgentProvider> userAgentProvider;

  public BootstrapServiceProvider$$InjectAdapter() {
    // Provide key, members key, then false for not singleton, so each lookup yields a fresh
    // instance.
    super("me.jalretia.ocd.BootstrapServiceProvider", "members/me.jalretia.ocd.BootstrapServiceProvider", false, me.jalretia.ocd.BootstrapServiceProvider.class);
  }

  /**
   * Links this object's field bindings to the specified {@code linker} to their values.
   */
  @Override public void attach(Linker linker) {
    // These keys must be requested here before get or injectMembers runs, since both read these
    // bindings.
    keyProvider = (Binding<ApiKeyProvider>) linker.requestBinding("me.jalretia.ocd.authenticator.ApiKeyProvider", me.jalretia.ocd.BootstrapServiceProvider.class);
    userAgentProvider = (Binding<UserAgentProvider>) linker.requestBinding("me.jalretia.ocd.core.UserAgentProvider", me.jalretia.ocd.BootstrapServiceProvider.class);
  }

  @Override public me.jalretia.ocd.BootstrapServiceProvider get() {
    // Built with the public no-arg constructor, then filled by injectMembers.
    me.jalretia.ocd.BootstrapServiceProvider result = new me.jalretia.ocd.BootstrapServiceProvider();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the specified {@code BootstrapServiceProvider}.
   */
  @Override public void injectMembers(me.jalretia.ocd.BootstrapServiceProvider object) {
    // Each field comes from its own binding, so the order of these assignments does not matter.
    object.keyProvider = keyProvider.get();
    object.userAgentProvider = userAgentProvider.get();
  }
}
