package me.jalretia.ocd.authenticator;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

/**
 * A binding representing an object's potential injectable fields. This binding's {@link
 * #injectMembers} method should be invoked for each instance that is to be injected.
 */
public final class ApiKeyProvider$$InjectAdapter extends Binding<ApiKeyProvider> implements MembersInjector<ApiKeyProvider>, Provider<ApiKeyProvider> {
  private Binding<AccountManager> accountManager;

  public ApiKeyProvider$$InjectAdapter() {
    // Provide key and members key are both set, so this type can be injected as well as provided.
    super("me.jalretia.ocd.authenticator.ApiKeyProvider", "members/me.jalretia.ocd.authenticator.ApiKeyProvider", false, me.jalretia.ocd.authenticator.ApiKeyProvider.class);
  }

  /**
   * Links this object's field bindings to the specified {@code linker} to their values.
   */
  @Override public void attach(Linker linker) {
    // The graph must bind AccountManager under this key for linking to succeed.
    accountManager = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", me.jalretia.ocd.authenticator.ApiKeyProvider.class);
  }

  @Override public me.jalretia.ocd.authenticator.ApiKeyProvider get() {
    me.jalretia.ocd.authenticator.ApiKeyProvider result = new me.jalretia.ocd.authenticator.ApiKeyProvider();
    // A new instance each call, since the binding is not a singleton.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the specified {@code ApiKeyProvider}.
   */
  @Override public void injectMembers(me.jalretia.ocd.authenticator.ApiKeyProvider object) {
    object.accountManager = accountManager.get();
  }
}
