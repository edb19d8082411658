package me.jalretia.ocd.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the schedule tests: a local clock set to a chosen time of day, the app's preferences,
 * the service started as the host starts it, and the last status that it posted.
 */
public abstract class ScheduleTestSupport {

    private final TimeZone zone = TimeZone.getDefault();

    /** Otto finds only the subscriber methods that a class declares itself. */
    public static class Recorder {
        FastingStatusEvent last;

        @Subscribe
        public void onStatus(FastingStatusEvent event) {
            last = event;
        }
    }

    protected final Recorder recorder = new Recorder();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Picks a zone in which the local time is now hour:minute (and some seconds). */
    protected static void setLocalTime(int hour, int minute) {
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        long offset = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("me.jalretia.ocd", Context.MODE_PRIVATE);
    }

    protected static void saveSchedule(String breakfast, FastingType type) {
        prefs().edit().putString("breakfast_schedule", breakfast).putInt("default_fasting_type", type.ordinal()).commit();
    }

    /** Creates and starts the service, and records the statuses that it posts. */
    protected FastingTimerService startService() {
        FastingTimerService service = Robolectric.buildService(FastingTimerService.class).create().startCommand(0, 1).get();
        service.BUS.register(recorder);
        return service;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; Main's timer posts from its own thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Asserts that millis is within two minutes below the given minutes. */
    protected static void assertMinutesLeft(long minutes, long millis) {
        assertTrue(millis + " ms left, expected about " + minutes + " min",
                millis <= minutes * 60000 && millis > (minutes - 2) * 60000);
    }

    /** Seconds of an "hh:mm:ss" text. */
    protected static long millisOf(CharSequence hms) {
        String[] p = hms.toString().split(":");
        return (Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Long.parseLong(p[2])) * 1000;
    }
}
