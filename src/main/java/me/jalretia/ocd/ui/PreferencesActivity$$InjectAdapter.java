/*
 * Dagger binding that creates and fills PreferencesActivity. attach looks up the bindings for the
 * activity's injected fields and for its parent class. get builds an instance with the no-argument
 * constructor. injectMembers sets the bus and the named preferences, then hands the object to the
 * parent's binding. attach must run before either of the other two, since they read the bindings
 * it stores.
 */
package me.jalretia.ocd.ui;

import android.content.SharedPreferences;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class PreferencesActivity$$InjectAdapter extends Binding<PreferencesActivity>
    implements MembersInjector<PreferencesActivity>, Provider<PreferencesActivity> {
  private Binding<Bus> BUS;
  private Binding<SharedPreferences> preferences;
  private Binding<BootstrapFragmentActivity> supertype;

  public PreferencesActivity$$InjectAdapter() {
    // The two keys name the provided type and its members; false marks it as not a singleton, so
    // each get returns a new activity.
    super("me.jalretia.ocd.ui.PreferencesActivity", "members/me.jalretia.ocd.ui.PreferencesActivity", false, PreferencesActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    BUS = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PreferencesActivity.class);
    preferences = (Binding<SharedPreferences>) linker.requestBinding("@javax.inject.Named(value=ocd)/android.content.SharedPreferences", PreferencesActivity.class);
    supertype = (Binding<BootstrapFragmentActivity>) linker.requestBinding("members/me.jalretia.ocd.ui.BootstrapFragmentActivity", PreferencesActivity.class, false, true);
  }

  @Override
  public PreferencesActivity get() {
    PreferencesActivity result = new PreferencesActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreferencesActivity object) {
    object.BUS = BUS.get();
    object.preferences = preferences.get();
    supertype.injectMembers(object);
  }
}
