/*
 * Tests the first screen: registration, input checks and the intro clips. open gives every media
 * source a 100 ms clip before setup, so the screen's MediaPlayer can start under Robolectric.
 * register fills the screen's package-visible fields and clicks start. After each action, the
 * app's preferences file shows what was saved.
 */
package me.jalretia.ocd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import me.jalretia.ocd.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private WelcomeActivity open() {
        // MediaInfo(100, 0) is a 100 ms duration with no preparation delay, and it applies to any
        // data source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("me.jalretia.ocd", Context.MODE_PRIVATE);
    }

    private void register(WelcomeActivity a, String name, String age) {
        // The fields are reached directly; they are package-visible on the screen.
        a.usernameText.setText(name);
        a.ageText.setText(age);
        a.findViewById(R.id.startButton).performClick();
    }

    @Test
    public void registrationSavesNameAgeAndFirstRunThenOpensMain() {
        WelcomeActivity a = open();
        register(a, "Ana", "30");

        SharedPreferences p = prefs(a);
        assertEquals("Ana", p.getString("username", null));
        assertEquals(30, p.getInt("age", -1));
        // The first-run time is saved as date and time down to nine fractional digits of a second.
        assertTrue(p.getString("first_run_at", "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{9}"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introClipsAreQueuedToPlay() {
        WelcomeActivity a = open();
        // mp is the screen's player; its shadow exposes the source and the state.
        ShadowMediaPlayer player = shadowOf(a.mp);
        Uri first = Uri.parse("android.resource://me.jalretia.ocd/" + R.raw.welcome_to_ocd);
        assertEquals(DataSource.toDataSource(a, first), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Finishing the first clip makes the screen load and play the second one.
        player.invokeCompletionListener();
        Uri second = Uri.parse("android.resource://me.jalretia.ocd/" + R.raw.this_is_deddy_corbuzier_speaking);
        assertEquals(DataSource.toDataSource(a, second), player.getDataSource());
    }

    @Test
    public void invalidInputIsRefusedWithAToastAndNothingSaved() {
        WelcomeActivity a = open();
        // Each row holds a name, an age and the toast that is expected. The rows run in turn on
        // the same screen, which works because each one is refused.
        String[][] cases = {
                { "", "30", "Name cannot be empty." },
                { "Ana", "", "Please fill all fields." },
                { "Ana", "abc", "Please fill all fields." },
                { "Ana", "91", "Please input a reasonable ageText value." },
        };
        for (String[] c : cases) {
            register(a, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused attempts wrote the name.
        assertFalse(prefs(a).contains("username"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
