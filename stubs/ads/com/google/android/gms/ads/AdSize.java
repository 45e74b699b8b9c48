/*
 * Stand-in for Google's mobile ads SDK, which is not served here. There is no ad service: nothing
 * loads, and a full-screen ad is ready only after a test has called InterstitialAd.fillForTests.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
