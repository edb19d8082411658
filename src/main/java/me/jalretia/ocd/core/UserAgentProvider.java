package me.jalretia.ocd.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The User-Agent that BootstrapService sends: the app's package name and version, and the Android
 * release, e.g. "me.jalretia.ocd/1.0 (Android 4.2.2)".
 */
public class UserAgentProvider implements Provider<String> {

    @Inject
    Context context;

    private String userAgent;

    @Override
    public String get() {
        if (userAgent == null) {
            String version = "";
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
                // Sent without a version
            }
            userAgent = context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
        }
        return userAgent;
    }
}
