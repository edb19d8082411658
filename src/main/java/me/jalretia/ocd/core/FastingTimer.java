/*
 * Counts down and, on each tick, posts a FastingStatusEvent on the injected bus. The event's next
 * switch is now plus the remaining milliseconds, and its state and type are left null.
 */
package me.jalretia.ocd.core;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.squareup.otto.Bus;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import javax.inject.Inject;

import me.jalretia.ocd.Injector;
import me.jalretia.ocd.R;
import me.jalretia.ocd.RootModule;

public class FastingTimer extends CountDownTimer {

    @Inject
    Bus BUS;

    @Inject
    Context appContext;

    public FastingTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Injection runs in the constructor because onTick needs BUS and the error path needs
        // appContext.
        init();
    }

    private void init() {
        Injector.init(new RootModule(), this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        produceFastingTimerEvent(millisUntilFinished);
    }

    @Override
    public void onFinish() {

    }

    public void produceFastingTimerEvent(long millis) {
        try {
            BUS.post(new FastingStatusEvent(null, null, DateTime.forInstant(System.currentTimeMillis() + millis, TimeZone.getDefault())));

        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null", so the logging call does
            // not throw.
            Log.e(appContext.getString(R.string.app_name), String.valueOf(e.getMessage()));
        }
    }

}
