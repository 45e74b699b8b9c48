/*
 * Stand-in for Google's mobile ads SDK, which is not served here. There is no ad service: nothing
 * loads, and a full-screen ad is ready only after a test has called InterstitialAd.fillForTests.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
