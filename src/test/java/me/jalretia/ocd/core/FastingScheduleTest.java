/*
 * Drives the fasting schedule through the screens and the service together. It covers Main's
 * status display, the preferences screen, the breakfast-now and 24-hour buttons, the reset dialog,
 * the switch alarms with their notifications and toasts, the boot start and the countdown timer.
 * Each scenario starts from a local time set through ScheduleTestSupport. Results are checked
 * through the recorder's last status event or through the text Main shows.
 */
package me.jalretia.ocd.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.jalretia.ocd.R;
import me.jalretia.ocd.ui.MainActivity;
import me.jalretia.ocd.ui.PreferencesActivity;

@RunWith(RobolectricTestRunner.class)
public class FastingScheduleTest extends ScheduleTestSupport {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits for Main's next status request to be answered with the given title. */
    private static void awaitTitle(MainActivity main, int title) throws InterruptedException {
        // Main's title changes only when its status request is answered, which need not happen at
        // once.
        await(() -> text(main, R.id.title).equals(string(title)));
    }

    private static void answer(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yes and no are buttons of the app's own dialog layout, not the platform's positive and
        // negative buttons.
        dialog.findViewById(yes ? R.id.yes : R.id.no).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mainShowsNotActivatedThenTheScheduledWindow() throws Exception {
        setLocalTime(12, 0);
        FastingTimerService service = startService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        awaitTitle(main, R.string.error_unactivated);
        // With no breakfast time saved there is nothing to count, so the timer shows zero.
        assertEquals("00:00", text(main, R.id.timeRemaining));

        saveSchedule("11:00", FastingType.REGULAR_16);
        service.onStartCommand(null, 0, 2);
        awaitTitle(main, R.string.eat_time);
        assertEquals(string(R.string.eat_time_message), text(main, R.id.message));
        // At 12:00 with an 11:00 breakfast and REGULAR_16's eight-hour window, eating lasts until
        // 19:00, leaving 7 hours.
        assertMinutesLeft(7 * 60, millisOf(text(main, R.id.timeRemaining)));
        assertEquals(main.getResources().getColor(R.color.eat_time_title),
                ((TextView) main.findViewById(R.id.title)).getCurrentTextColor());

        controller.pause().stop().destroy();
        idle();
        // Clearing the last status and waiting 1.5 real seconds lets any request still scheduled
        // by Main fire; none may arrive once it is destroyed.
        recorder.last = null;
        Thread.sleep(1500);
        idle();
        assertNull("no status requests after Main is destroyed", recorder.last);
    }

    @Test
    public void preferencesAreShownSavedAndRescheduleTheService() throws Exception {
        setLocalTime(12, 0);
        FastingTimerService service = startService();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        mainController.get().findViewById(R.id.settingsButton).performClick();
        Intent next = shadowOf(mainController.get()).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), next.getComponent().getClassName());
        // Pausing Main first follows the real order when another screen opens, and lets its later
        // resume be checked.
        mainController.pause();

        ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class, next).setup();
        PreferencesActivity prefsScreen = controller.get();
        Button time = (Button) prefsScreen.findViewById(R.id.breakfastTime);
        Spinner window = (Spinner) prefsScreen.findViewById(R.id.mealWindow);
        ToggleButton sound = (ToggleButton) prefsScreen.findViewById(R.id.sound);
        assertEquals("11:00", time.getText().toString());
        // A fresh install shows an 11:00 breakfast, the first meal-window entry, notifications and
        // sound on, and pop-ups off.
        assertEquals(0, window.getSelectedItemPosition());
        assertTrue(((ToggleButton) prefsScreen.findViewById(R.id.notifications)).isChecked());
        assertFalse(((ToggleButton) prefsScreen.findViewById(R.id.popupNotifications)).isChecked());
        assertTrue(sound.isChecked());

        time.performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:30", time.getText().toString());
        // Entry 1 of the meal window is REGULAR_18, stored below as its ordinal.
        window.setSelection(1);
        sound.setChecked(false);
        // Pausing the screen is what saves the choices and tells the service, as the assertions
        // after it show.
        controller.pause();

        assertEquals(FastingType.REGULAR_18.ordinal(), prefs().getInt("default_fasting_type", -1));
        assertFalse(prefs().getBoolean("sound_enabled", true));
        assertTrue(prefs().getString("breakfast_schedule", "").startsWith("09:30"));
        assertEquals(FastingState.EATING, recorder.last.getState());
        // REGULAR_18 gives a six-hour window: 09:30 + 6 h = 15:30, which is 3 h 30 min after
        // 12:00.
        assertMinutesLeft(3 * 60 + 30, recorder.last.getMillisRemaining());

        mainController.resume();
        awaitTitle(mainController.get(), R.string.eat_time);
        assertMinutesLeft(3 * 60 + 30, millisOf(text(mainController.get(), R.id.timeRemaining)));
    }

    @Test
    public void breakfastNowAndTwentyFourHoursNeedASchedule() throws Exception {
        setLocalTime(12, 0);
        FastingTimerService service = startService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.breakfastNowButton).performClick();
        main.findViewById(R.id.hours24Button).performClick();
        // With no schedule saved, neither button asks anything.
        assertNull(ShadowDialog.getLatestDialog());

        saveSchedule("14:00", FastingType.REGULAR_16);
        service.onStartCommand(null, 0, 2);
        main.findViewById(R.id.breakfastNowButton).performClick();
        answer(false);
        // Answering no leaves the preferences untouched.
        assertFalse(prefs().contains("manual_breakfast_timestamp"));

        main.findViewById(R.id.breakfastNowButton).performClick();
        answer(true);
        assertTrue(prefs().contains("manual_breakfast_timestamp"));
        awaitTitle(main, R.string.eat_time);
        // Eating starts now and lasts REGULAR_16's full eight hours, even though the scheduled
        // breakfast at 14:00 is only 2 hours away.
        assertMinutesLeft(8 * 60, millisOf(text(main, R.id.timeRemaining)));

        main.findViewById(R.id.hours24Button).performClick();
        answer(true);
        assertTrue(prefs().contains("hours_24_timestamp"));
        // Starting a 24-hour fast removes the manual breakfast, so the buttons never leave both
        // overrides standing together.
        assertFalse(prefs().contains("manual_breakfast_timestamp"));
        awaitTitle(main, R.string.fasting_time);
        assertMinutesLeft(24 * 60, millisOf(text(main, R.id.timeRemaining)));
    }

    @Test
    public void resetCancelsTheLiveOverride() throws Exception {
        setLocalTime(12, 0);
        saveSchedule("14:00", FastingType.REGULAR_16);
        FastingTimerService service = startService();
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        screen.findViewById(R.id.reset).performClick();
        // Without a live override there is nothing to reset, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        // Posting the events straight on the service's bus sets the overrides without Main's
        // buttons and their dialogs.
        service.BUS.post(new Start24HoursFastingEvent());
        screen.findViewById(R.id.reset).performClick();
        assertEquals(string(R.string.cancel_24_question),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.question)).getText().toString());
        service.BUS.post(new BreakfastNowEvent());
        screen.findViewById(R.id.reset).performClick();
        // After both events, the dialog asks about the breakfast, the one posted last.
        assertEquals(string(R.string.cancel_breakfast_question),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.question)).getText().toString());
        answer(true);

        assertFalse(prefs().contains("manual_breakfast_timestamp") || prefs().contains("hours_24_timestamp"));
        service.produceFastingTimerEvent();
        assertEquals(FastingState.FASTING, recorder.last.getState());
        assertEquals(FastingType.REGULAR_16, recorder.last.getType());
        // Back on the schedule: at 12:00 the 14:00 breakfast is 2 hours away.
        assertMinutesLeft(2 * 60, recorder.last.getMillisRemaining());
    }

    @Test
    public void alarmSwitchesStateNotifiesAndSetsTheNextAlarm() throws Exception {
        setLocalTime(12, 0);
        saveSchedule("11:00", FastingType.REGULAR_16);
        prefs().edit().putBoolean("popup_notif_enabled", true).commit();
        FastingTimerService service = startService();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("me.jalretia.ocd.SWITCH_FASTING_TYPE", shadowOf(alarm.operation).getSavedIntent().getAction());
        // The only alarm is the switch at the end of today's window, 19:00, which is 7 hours after
        // 12:00.
        assertMinutesLeft(7 * 60, alarm.getTriggerAtMs() - System.currentTimeMillis());

        alarms.fireAlarm(alarm);
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(2000);
        assertEquals(string(R.string.fasting_time), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Each switch plays its own sound resource; the two URIs differ only in the resource
        // number.
        assertEquals("android.resource://me.jalretia.ocd/2131034113", n.sound.toString());
        // The toast appears because pop-up notifications were turned on before the service
        // started.
        assertEquals(string(R.string.fasting_time), ShadowToast.getTextOfLatestToast());
        assertEquals(FastingState.FASTING, recorder.last.getState());
        // The next alarm is tomorrow's 11:00 breakfast, 23 hours after the same 12:00.
        assertMinutesLeft(23 * 60, alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis());

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        n = shadowOf(nm).getNotification(2000);
        assertEquals(string(R.string.eat_time), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("android.resource://me.jalretia.ocd/2131034112", n.sound.toString());
        assertEquals(string(R.string.eat_time), ShadowToast.getTextOfLatestToast());
        assertEquals(FastingState.EATING, recorder.last.getState());

        prefs().edit().putBoolean("popup_notif_enabled", false).commit();
        // Posting the change event makes the service pick up the turned-off pop-ups before the
        // next alarm fires.
        service.BUS.post(new PreferencesChangedEvent());
        ShadowToast.reset();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertEquals(FastingState.FASTING, recorder.last.getState());
        // The state still switches, but with pop-ups off no toast is shown.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void bootStartsTheService() {
        Context app = RuntimeEnvironment.getApplication();
        // The boot broadcast alone must lead to the service being started by its action, resolved
        // as in StartTest.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("me.jalretia.ocd.FastingTimerService", start.getAction());
        assertEquals(FastingTimerService.class.getName(),
                app.getPackageManager().resolveService(start, 0).serviceInfo.name);
    }

    @Test
    public void countdownPostsTheTimeLeftOnEachTick() {
        // Counts five seconds down in one-second ticks, posting on the timer's own bus.
        FastingTimer timer = new FastingTimer(5000, 1000);
        timer.BUS.register(recorder);
        timer.start();
        idle();
        // Right after start, the first tick reports between 4000 and 5000 ms of the 5000 ms
        // countdown, depending on how much time passed before it.
        assertTrue(recorder.last.getMillisRemaining() > 4000 && recorder.last.getMillisRemaining() <= 5000);
        assertTrue(recorder.last.getNextScheduledSwitch().isInTheFuture(java.util.TimeZone.getDefault()));
    }
}
