package me.jalretia.ocd;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: Android refuses implicit service intents only for apps that target API 21 or
 * later; Robolectric refuses them always. The app targets 17, so its implicit starts go through.
 */
@Implements(className = "android.app.ContextImpl")
public class PreLollipopContextShadow extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
