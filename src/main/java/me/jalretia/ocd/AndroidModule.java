package me.jalretia.ocd;

import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

/**
 * Provides the Android system objects, all taken from the running BootstrapApplication.
 */
@Module(
    complete = false,
    library = true
)
public class AndroidModule {

    @Provides
    Context provideAppContext() {
        return BootstrapApplication.getInstance().getApplicationContext();
    }

    /**
     * The app's preferences file, the same one WelcomeActivity and ProfileActivity open by name.
     */
    @Provides
    @Named("ocd")
    SharedPreferences provideSharedPreferences(final Context context) {
        return context.getSharedPreferences("me.jalretia.ocd", Context.MODE_PRIVATE);
    }

    @Provides
    NotificationManager provideNotificationManager(final Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides
    AccountManager provideAccountManager(final Context context) {
        return AccountManager.get(context);
    }
}
