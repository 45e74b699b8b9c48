/*
 * Stand-in for Google's mobile ads SDK, which is not served here. There is no ad service: nothing
 * loads, and a full-screen ad is ready only after a test has called InterstitialAd.fillForTests.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. It loads only when a test has asked for one; shown, it closes at once.
 */
public final class InterstitialAd {
    private static boolean fill;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * For tests only: whether later loads find an ad.
     */
    public static void fillForTests(boolean fill) {
        InterstitialAd.fill = fill;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = fill && adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
