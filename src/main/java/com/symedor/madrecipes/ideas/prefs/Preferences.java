/*
 * Wraps one private SharedPreferences file for reading and writing ints, longs and strings, and
 * exposes the key names used with it. Every call looks the file up again from the given Context,
 * so callers need not hold a reference. Writes go through apply, which updates memory at once and
 * saves to disk in the background.
 */
package com.symedor.madrecipes.ideas.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {

    /**
     * Every method reads and writes this one file name, so all the keys here share a namespace.
     */
    private static String prefsName = "recipesmad21219_prefs";

    private static String adsCountKey = "count_ads";
    private static String rateCountKey = "count_rate";
    private static String checkRateCountKey = "count_check_rate";
    private static String saveAdsKey = "save_ads";

    private static String fullTimeKey = "time_show_full";

    private static String sourceKey = "abi_nguon";

    /**
     * Single shared instance; the class keeps no per-instance state, so every method works only
     * from its arguments and the static keys.
     */
    public static final Preferences instance = new Preferences();

    private Preferences() {
    }

    public final String getAdsCountKey() {
        return adsCountKey;
    }

    public final String getString(Context mContext, String key) {
        SharedPreferences preferences = mContext
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String value = preferences.getString(key, "");
        return value;
    }

    public final void putInt(Context mContext, String key, int value) {
        SharedPreferences preferences = mContext
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply updates memory before returning, so a getInt right after sees the new value even
        // before it reaches disk.
        preferences.edit().putInt(key, value).apply();
    }

    public final void putLong(Context mContext, String key, long value) {
        SharedPreferences preferences = mContext
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).apply();
    }

    public final void putString(Context mContext, String key, String value) {
        SharedPreferences preferences = mContext
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    public final int getInt(Context mContext, String key) {
        SharedPreferences preferences = mContext
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key yields 0; reading a key that holds another type throws ClassCastException.
        int value = preferences.getInt(key, 0);
        return value;
    }

    public final String getRateCountKey() {
        return rateCountKey;
    }

    /**
     * A missing key yields 0, the same as getInt.
     */
    public final long getLong(Context mContext, String key) {
        SharedPreferences preferences = mContext
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long value = preferences.getLong(key, 0);
        return value;
    }

    public final String getCheckRateCountKey() {
        return checkRateCountKey;
    }

    public final String getSaveAdsKey() {
        return saveAdsKey;
    }

    public final String getFullTimeKey() {
        return fullTimeKey;
    }

    public final String getSourceKey() {
        return sourceKey;
    }
}
