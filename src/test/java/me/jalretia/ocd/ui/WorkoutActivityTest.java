/*
 * Drives the workout screen on the main looper's fake clock. Setup opens the screen from Main's
 * button with the intent that Main started, after giving every media source a 100 ms length.
 * advance lets fake time pass, so the screen's posted timers fire; illustration and assertClip
 * read the current image resource and the private player. The first test follows the first
 * exercise, the first rest and a pause. The second samples the title every second through the
 * whole sequence.
 */
package me.jalretia.ocd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import me.jalretia.ocd.R;

@RunWith(RobolectricTestRunner.class)
public class WorkoutActivityTest {

    /**
     * Kept so a test can pause the screen.
     */
    private ActivityController<WorkoutActivity> controller;

    @Before
    public void openFromMain() {
        // Without known media info the screen's player could not start its clips under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.o7WButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(WorkoutActivity.class, intent).setup();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private static void advance(int millis) {
        // idleFor moves the paused looper's clock forward and runs each posted task as it falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int illustration() {
        ImageView view = (ImageView) controller.get().findViewById(R.id.illustration);
        // Gives the resource id the shown drawable was made from, so the pose can be compared by
        // id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void assertClip(int raw) {
        // The player is private, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "player");
        Uri uri = Uri.parse("android.resource://me.jalretia.ocd/" + raw);
        assertEquals(DataSource.toDataSource(controller.get(), uri), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void stepsCountDownWithIllustrationsAndClips() {
        assertEquals("jumping jacks", text(R.id.stepTitle));
        // The first exercise counts down from 30 seconds.
        assertEquals("30", text(R.id.stepRemaining));
        assertClip(R.raw.exercise_start);
        assertEquals(R.drawable.workout_pose_1, illustration());
        ChronoView chrono = ReflectionHelpers.getField(controller.get(), "chronoView");
        // The chronometer view is laid out with a height and draws itself.
        assertTrue(chrono.getHeight() > 0);
        assertFalse(chrono.willNotDraw());
        // The illustration swaps pose every 500 ms; after a full second the count drops to 29.
        advance(500);
        assertEquals(R.drawable.workout_pose_2, illustration());
        advance(500);
        assertEquals(R.drawable.workout_pose_1, illustration());
        assertEquals("29", text(R.id.stepRemaining));

        // 1 s plus 29 s ends the 30-second exercise, and a 10-second rest starts.
        advance(29000);
        assertEquals("Rest", text(R.id.stepTitle));
        assertEquals("10", text(R.id.stepRemaining));
        assertClip(R.raw.break_start);
        advance(10000);
        assertEquals("wall sit", text(R.id.stepTitle));
        assertEquals("30", text(R.id.stepRemaining));

        // Once paused, a full minute passes with no change to the title or the count.
        controller.pause();
        advance(60000);
        assertEquals("wall sit", text(R.id.stepTitle));
        assertEquals("30", text(R.id.stepRemaining));
    }

    @Test
    public void exercisesAlternateWithBreaksUntilDone() {
        List<String> titles = new ArrayList<String>();
        // The 12 exercises take 12 × 30 = 360 s and the 11 rests 11 × 10 = 110 s, so the sample at
        // second 470 falls after the end. A title is added only when it differs from the last one
        // recorded.
        for (int second = 0; second <= 470; second++) {
            if (titles.isEmpty() || !titles.get(titles.size() - 1).equals(text(R.id.stepTitle))) {
                titles.add(text(R.id.stepTitle));
            }
            advance(1000);
        }
        String[] exercises = controller.get().getResources().getStringArray(R.array.workout_exercises);
        List<String> expected = new ArrayList<String>();
        for (String exercise : exercises) {
            // Every exercise is preceded by a rest. The first rest is removed because the workout
            // opens with an exercise, and the done title closes the list.
            expected.addAll(Arrays.asList("Rest", exercise));
        }
        expected.remove(0);
        expected.add("Workout done!");
        assertEquals(expected, titles);
        // Confirms the count that the 470-second loop above relies on.
        assertEquals(12, exercises.length);
    }
}
