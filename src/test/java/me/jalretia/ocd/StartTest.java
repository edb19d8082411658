/*
 * Checks app start-up. The splash screen starts the fasting service by its action, then opens
 * Welcome on a fresh install, or Main once a user name and age are saved in the app's preferences.
 */
package me.jalretia.ocd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import me.jalretia.ocd.core.FastingTimerService;
import me.jalretia.ocd.ui.MainActivity;
import me.jalretia.ocd.ui.SplashActivity;
import me.jalretia.ocd.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs a second of main-looper time so the splash's pending work, including finishing and
        // starting the next screen, gets done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashStartsServiceThenOpensWelcomeOrMain() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());

        Intent service = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals("me.jalretia.ocd.FastingTimerService", service.getAction());
        // Resolving the implicit intent through the package manager proves that the manifest maps
        // the action to FastingTimerService.
        assertEquals(FastingTimerService.class.getName(),
                app.getPackageManager().resolveService(service, 0).serviceInfo.name);

        // commit writes synchronously, so the second launch already sees both values.
        app.getSharedPreferences("me.jalretia.ocd", Context.MODE_PRIVATE).edit()
                .putString("username", "Ana").putInt("age", 30).commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
