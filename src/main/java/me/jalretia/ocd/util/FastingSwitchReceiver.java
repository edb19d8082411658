/*
 * On each broadcast, wakes the screen briefly, injects the event bus into this receiver and posts
 * an AlarmEvent to the bus subscribers.
 */
package me.jalretia.ocd.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import me.jalretia.ocd.Injector;
import me.jalretia.ocd.RootModule;
import me.jalretia.ocd.core.AlarmEvent;

public class FastingSwitchReceiver extends BroadcastReceiver {

    @Inject
    protected Bus BUS;

    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        android.os.PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "me.jalretia.ocd.SWITCH_FASTING_TYPE");
        // The timeout releases the lock after five seconds, so no explicit release call is made.
        wl.acquire(5000);
        // BUS stays null until injected, so this has to come before the post.
        Injector.init(new RootModule(), this);
        BUS.post(new AlarmEvent());
    }
}
