/*
 * Checks how the fasting service picks its state and the time to the next switch from the
 * breakfast time, the fasting type, the clock and any manual override. It covers both a recompute
 * on a start command and one on a preferences change.
 */
package me.jalretia.ocd.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastingRulesTest extends ScheduleTestSupport {

    /** Local hour, breakfast, type, then the state and the minutes to the boundary it picks. */
    private static final Object[][] BOUNDARIES = {
            { 3, "22:00", FastingType.REGULAR_16, FastingState.EATING, 180L },   // yesterday's window still open
            { 3, "05:00", FastingType.REGULAR_16, FastingState.FASTING, 120L },  // waiting for today's breakfast
            { 3, "01:00", FastingType.REGULAR_16, FastingState.EATING, 360L },   // today's window open
            { 12, "07:00", FastingType.REGULAR_20, FastingState.FASTING, 1140L }, // waiting for tomorrow's
    };

    private void assertStatus(FastingState state, long minutes) {
        assertEquals(state, recorder.last.getState());
        assertMinutesLeft(minutes, recorder.last.getMillisRemaining());
    }

    private static String hoursAgo(int hours) {
        return TimeUtils.formatDateTime(DateTime.now(TimeZone.getDefault())
                .minus(0, 0, 0, hours, 0, 0, 0, DateTime.DayOverflow.FirstDay));
    }

    @Test
    public void startPicksTheFirstBoundaryAheadOfNow() {
        FastingTimerService service = startService();
        // Row one: at 03:00 with a 22:00 breakfast and REGULAR_16's eight-hour window, yesterday's
        // window runs to 06:00, so EATING with 180 minutes. Row four: at 12:00, a 07:00 breakfast
        // under REGULAR_20 closed its four-hour window at 11:00, so FASTING for 1140 minutes until
        // tomorrow's 07:00.
        for (Object[] c : BOUNDARIES) {
            setLocalTime((Integer) c[0], 0);
            saveSchedule((String) c[1], (FastingType) c[2]);
            service.onStartCommand(null, 0, 2);
            service.produceFastingTimerEvent();
            assertStatus((FastingState) c[3], (Long) c[4]);
        }
    }

    @Test
    public void preferencesChangePicksTheSameBoundaries() {
        FastingTimerService service = startService();
        for (Object[] c : BOUNDARIES) {
            setLocalTime((Integer) c[0], 0);
            saveSchedule((String) c[1], (FastingType) c[2]);
            // No produceFastingTimerEvent here: the preferences-change event alone must make the
            // service post the new status.
            service.BUS.post(new PreferencesChangedEvent());
            assertStatus((FastingState) c[3], (Long) c[4]);
        }
    }

    @Test
    public void expiredOverridesAreRemovedAndALiveFastWinsOverABreakfast() {
        setLocalTime(3, 0);
        saveSchedule("05:00", FastingType.REGULAR_16);
        // A nine-hour-old breakfast is past its eight-hour window and a 25-hour-old fast is past
        // its 24 hours, so the service must delete both keys.
        prefs().edit().putString("manual_breakfast_timestamp", hoursAgo(9))
                .putString("hours_24_timestamp", hoursAgo(25)).commit();
        FastingTimerService service = startService();
        service.produceFastingTimerEvent();
        assertFalse(prefs().contains("manual_breakfast_timestamp") || prefs().contains("hours_24_timestamp"));
        assertStatus(FastingState.FASTING, 120);

        prefs().edit().putString("manual_breakfast_timestamp", hoursAgo(1)).commit();
        service.onStartCommand(null, 0, 2);
        service.BUS.post(new PreferencesChangedEvent());
        // A breakfast one hour ago leaves 8 - 1 = 7 hours of its window.
        assertStatus(FastingState.EATING, 7 * 60);

        prefs().edit().putString("hours_24_timestamp", hoursAgo(1)).commit();
        service.onStartCommand(null, 0, 3);
        service.produceFastingTimerEvent();
        // With both overrides live and an hour old, the 24-hour fast wins: 24 - 1 = 23 hours left,
        // reported as type HOURS_24.
        assertStatus(FastingState.FASTING, 23 * 60);
        assertEquals(FastingType.HOURS_24, recorder.last.getType());
    }
}
