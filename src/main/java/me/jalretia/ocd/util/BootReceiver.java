/*
 * Responds to any broadcast delivered to it by logging under the app-name tag, then asks the
 * system to start a service.
 */
package me.jalretia.ocd.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import me.jalretia.ocd.R;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(context.getString(R.string.app_name), "BootReceiver accepts broadcast");
        Intent serviceIntent = new Intent();
        // Only the action is set, so the service is found by matching its intent filter.
        serviceIntent.setAction("me.jalretia.ocd.FastingTimerService");
        context.startService(serviceIntent);
    }
}
