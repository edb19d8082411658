/*
 * Stand-in for the ad network's banner view. Ads are a service that is not rebuilt here: this
 * view takes the place of the banner so the app's screens run; it fetches and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    private AdRequest lastRequest;

    private boolean destroyed;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    /** Keeps the request; nothing is fetched. */
    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    public void destroy() {
        destroyed = true;
    }
}
