/*
 * Stand-in for Google's mobile ads SDK, which is not served here. There is no ad service: nothing
 * loads, and a full-screen ad is ready only after a test has called InterstitialAd.fillForTests.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
