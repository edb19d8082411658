/*
 * Covers the profile, guide and ad screens, each reached the way Main reaches it. openFromMain
 * builds MainActivity, clicks a button, checks that the started intent names the expected screen
 * and sets that screen up with the same intent. It returns the controller, so a test can drive the
 * screen through its lifecycle. The profile test writes preferences before it opens the screen.
 * The ad test reads AdView's private fields to see loadAd and destroy take effect.
 */
package me.jalretia.ocd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import me.jalretia.ocd.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileGuideAdsTest {

    /** Opens Main, clicks a button and follows the intent that it starts. */
    private static <A extends Activity> ActivityController<A> openFromMain(int button, Class<A> screen) {
        // setup runs create through resume, so the buttons exist and respond to clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // Robolectric records started activities instead of launching them; this call takes the
        // one that the click started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the recorded intent keeps any extras that Main put on it.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileGreetsCountsDaysAndShares() {
        Context app = RuntimeEnvironment.getApplication();
        // The value is the current local time moved back three days, so the profile should count
        // exactly 3 days.
        String threeDaysAgo = DateTime.now(TimeZone.getDefault()).minusDays(3).format("YYYY-MM-DD hh:mm:ss");
        app.getSharedPreferences("me.jalretia.ocd", Context.MODE_PRIVATE).edit()
                .putString("username", "Ana").putString("first_run_at", threeDaysAgo).commit();
        ProfileActivity profile = openFromMain(R.id.profileButton, ProfileActivity.class).get();
        assertEquals("Hello, Ana!", text(profile, R.id.greetingText));
        assertEquals("3 days of fasting", text(profile, R.id.daysCountText));

        // Sharing goes through a chooser that wraps the ACTION_SEND intent; the lines below unwrap
        // it.
        profile.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text carries the same day count as the screen.
        assertEquals("I have been fasting with OCD for 3 days.", send.getStringExtra(Intent.EXTRA_TEXT));

        // A first-run value that can't be read as a date shows 0 days and does not fail. A fresh
        // screen is needed because the count is read when the screen is set up.
        app.getSharedPreferences("me.jalretia.ocd", Context.MODE_PRIVATE).edit().putString("first_run_at", "soon").commit();
        assertEquals("0 days of fasting", text(Robolectric.setupActivity(ProfileActivity.class), R.id.daysCountText));
    }

    @Test
    public void guideOpensThePartnerLinkAndGoesHome() {
        GuideActivity guide = openFromMain(R.id.howtoButton, GuideActivity.class).get();
        assertEquals("Guide", guide.getTitle().toString());

        guide.findViewById(R.id.partnerLink).performClick();
        Intent browse = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The link opens with ACTION_VIEW on the partner address.
        assertEquals(Uri.parse("http://www.partner-site.example/"), browse.getData());

        // android.R.id.home is the action bar's up item.
        shadowOf(guide).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Together the flags bring back the existing Main and close the screens above it. The
        // exact equality also means no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
    }

    @Test
    public void adsAreShownInTheContainerAndDestroyedWithTheScreen() {
        ActivityController<ProfileActivity> controller = openFromMain(R.id.profileButton, ProfileActivity.class);
        ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.adsContainer);
        assertEquals(1, container.getChildCount());
        AdView ad = (AdView) container.getChildAt(0);
        // The field has no getter; a non-null value shows that loadAd was called.
        assertNotNull(ReflectionHelpers.getField(ad, "lastRequest"));

        // Takes the screen all the way to destroy.
        controller.pause().stop().destroy();
        // On destroy the screen takes the banner out of its container and destroys it.
        assertEquals(0, container.getChildCount());
        assertTrue((Boolean) ReflectionHelpers.getField(ad, "destroyed"));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup buttons = (ViewGroup) main.findViewById(R.id.buttonsContainer);
        // Main places its own banner as the last child of its buttons container.
        assertTrue(buttons.getChildAt(buttons.getChildCount() - 1) instanceof AdView);
    }
}
