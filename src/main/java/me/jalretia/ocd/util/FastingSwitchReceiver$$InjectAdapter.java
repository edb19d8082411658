/*
 * Creates and fills FastingSwitchReceiver instances for Dagger. attach asks the linker for the Bus
 * binding, get builds a receiver and passes it to injectMembers, and injectMembers copies the bus
 * into the receiver's BUS field.
 */
package me.jalretia.ocd.util;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class FastingSwitchReceiver$$InjectAdapter extends Binding<FastingSwitchReceiver> implements MembersInjector<FastingSwitchReceiver>, Provider<FastingSwitchReceiver> {
  private Binding<Bus> BUS;

  public FastingSwitchReceiver$$InjectAdapter() {
    super("me.jalretia.ocd.util.FastingSwitchReceiver", "members/me.jalretia.ocd.util.FastingSwitchReceiver", false, FastingSwitchReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    // Must run before get or injectMembers, because both dereference BUS.
    BUS = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FastingSwitchReceiver.class);
  }

  @Override
  public FastingSwitchReceiver get() {
    FastingSwitchReceiver result = new FastingSwitchReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FastingSwitchReceiver object) {
    object.BUS = BUS.get();
  }

}
