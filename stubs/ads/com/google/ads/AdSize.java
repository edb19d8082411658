/*
 * Stand-in for the ad network's banner sizes (see AdView): only the size that the app names.
 */
package com.google.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
