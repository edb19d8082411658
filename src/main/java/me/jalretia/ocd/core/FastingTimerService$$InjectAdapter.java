/*
 * Dagger binding that creates FastingTimerService objects and fills their three injected fields.
 * The linker calls attach first, which resolves a binding for the bus, the notification manager
 * and the preferences named ocd. get then constructs a service and passes it to injectMembers,
 * which copies one value from each resolved binding into the matching field. injectMembers
 * therefore depends on attach having run, because before that the binding fields are still null.
 */
package me.jalretia.ocd.core;

import android.app.NotificationManager;
import android.content.SharedPreferences;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import javax.inject.Provider;

public final class FastingTimerService$$InjectAdapter extends Binding<FastingTimerService>
	implements MembersInjector<FastingTimerService>, Provider<FastingTimerService> {
	private Binding<Bus> BUS;
	private Binding<NotificationManager> notificationManager;
	private Binding<SharedPreferences> preferences;

	public FastingTimerService$$InjectAdapter() {
		// The false argument marks the binding as not a singleton, so each get call builds a new
		// service instance.
		super("me.jalretia.ocd.core.FastingTimerService", "members/me.jalretia.ocd.core.FastingTimerService", false, FastingTimerService.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	public void attach(Linker linker) {
		BUS = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", FastingTimerService.class);
		notificationManager = (Binding<NotificationManager>) linker.requestBinding("android.app.NotificationManager", FastingTimerService.class);
		// The key carries the Named qualifier, so the SharedPreferences must be bound under the
		// name ocd, not unqualified.
		preferences = (Binding<SharedPreferences>) linker.requestBinding("@javax.inject.Named(value=ocd)/android.content.SharedPreferences", FastingTimerService.class);
	}

	/**
	 * Returns the binding's provided instance.
	 */
	@Override
	public FastingTimerService get() {
		FastingTimerService result = new FastingTimerService();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the {@code @Inject} annotated fields in the given instance.
	 */
	@Override
	public void injectMembers(FastingTimerService object) {
		object.BUS = BUS.get();
		object.notificationManager = notificationManager.get();
		object.preferences = preferences.get();
	}

}
