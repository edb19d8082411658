/*
 * Declares for the object graph each activity, fragment, service, receiver and timer that may be
 * injected, and supplies the bus they post events on. complete false lets these classes depend on
 * bindings this module does not provide, such as the Android objects of AndroidModule.
 */
package me.jalretia.ocd;

import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import me.jalretia.ocd.core.FastingTimer;
import me.jalretia.ocd.core.FastingTimerService;
import me.jalretia.ocd.ui.CheckInsListFragment;
import me.jalretia.ocd.ui.GuideActivity;
import me.jalretia.ocd.ui.MainActivity;
import me.jalretia.ocd.ui.NewsListFragment;
import me.jalretia.ocd.ui.PreferencesActivity;
import me.jalretia.ocd.ui.ProfileActivity;
import me.jalretia.ocd.ui.SplashActivity;
import me.jalretia.ocd.ui.UserListFragment;
import me.jalretia.ocd.ui.WelcomeActivity;
import me.jalretia.ocd.ui.WorkoutActivity;
import me.jalretia.ocd.util.FastingSwitchReceiver;

/**
 * Lists every class the app injects, and provides the one bus that they share.
 */
@Module(
    complete = false,
    injects = {
        SplashActivity.class, WelcomeActivity.class, MainActivity.class, ProfileActivity.class,
        GuideActivity.class, WorkoutActivity.class, PreferencesActivity.class,
        FastingTimerService.class, FastingSwitchReceiver.class, FastingTimer.class,
        NewsListFragment.class, UserListFragment.class, CheckInsListFragment.class
    }
)
public class BootstrapModule {

    // A Bus built with no arguments checks that it is used from the main thread.
    @Singleton
    @Provides
    Bus provideOttoBus() {
        return new Bus();
    }
}
