package me.jalretia.ocd.core;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

/**
 * A binding representing an object's potential injectable fields. This binding's {@link
 * #injectMembers} method should be invoked for each instance that is to be injected.
 */
public final class FastingTimer$$InjectAdapter extends Binding<FastingTimer> implements MembersInjector<FastingTimer> {
  private Binding<Context> appContext;
  private Binding<Bus> BUS;

  public FastingTimer$$InjectAdapter() {
    // Null provide key: this type is only member-injected and never provided, so there is no get.
    super(null, "members/me.jalretia.ocd.core.FastingTimer", false, me.jalretia.ocd.core.FastingTimer.class);
  }

  /**
   * Links this object's field bindings to the specified {@code linker} to their values.
   */
  @Override public void attach(Linker linker) {
    appContext = (Binding<Context>) linker.requestBinding("android.content.Context", me.jalretia.ocd.core.FastingTimer.class);
    // Both bindings must be attached before injectMembers reads them.
    BUS = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", me.jalretia.ocd.core.FastingTimer.class);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the specified {@code FastingTimer}.
   */
  @Override public void injectMembers(me.jalretia.ocd.core.FastingTimer object) {
    // Overwrites whatever these fields held before.
    object.appContext = appContext.get();
    object.BUS = BUS.get();
  }
}
