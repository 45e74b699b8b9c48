/*
 * Checks two pieces of MainActivity's ad and rating behaviour against the stub server that AppCase
 * starts. The first is a full-screen ad whose last-shown time is kept in Preferences. The second
 * is the rate dialog, whose views each close it and then either start an intent or start none. The
 * ad test sets the fill flag itself, because AppCase sets it to false before every test.
 */
package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.ideas.madrecipes.ideas.R;
import com.symedor.madrecipes.ideas.activity.MainActivity;
import com.symedor.madrecipes.ideas.custom.RateInviteDialog;
import com.symedor.madrecipes.ideas.fragments.RecipesFragment;
import com.symedor.madrecipes.ideas.prefs.AppConstants;
import com.symedor.madrecipes.ideas.prefs.Preferences;

import org.junit.Test;

import host.StartApp;

/** The full-screen ad before a detail opens, and the rate dialog's buttons. */
public class AdsAndRateTest extends AppCase {
    private final Preferences prefs = Preferences.instance;

    @Test
    public void aReadyFullScreenAdShowsAtMostOnceAMinuteBeforeADetailOpens() throws Exception {
        // Set before startMain, because AppCase's setup turns the fill flag off again for each
        // test.
        InterstitialAd.fillForTests(true);
        MainActivity main = startMain();
        final View home = fragment(main, RecipesFragment.class).getView();
        until(() -> rows(home) == 9);
        RecyclerView list = list(home);
        // Zero means that no full-screen ad time has been stored yet.
        assertEquals(0, prefs.getLong(main, prefs.getFullTimeKey()));

        row(list, 1).performClick();
        StartApp.run(100);
        long shown = prefs.getLong(main, prefs.getFullTimeKey());
        assertNotEquals(0, shown);
        assertEquals("1", nextStarted().getStringExtra(AppConstants.instance.getDetailIdKey()));

        row(list, 2).performClick();
        StartApp.run(100);
        // The second tap falls within the same short run of simulated time, so the stored time
        // stays the same, yet the detail for row 2 (id 25) still opens.
        assertEquals(shown, prefs.getLong(main, prefs.getFullTimeKey()));
        assertEquals("25", nextStarted().getStringExtra(AppConstants.instance.getDetailIdKey()));
    }

    @Test
    public void theRateDialogsButtonsLeaveForTheStoreShareOrStopAsking() throws Exception {
        MainActivity main = startMain();
        // Takes the intent the app started after startMain's last follow, so that each tap below
        // reads only what the dialog started.
        nextStarted();

        assertEquals("market://details?id=" + main.getPackageName(), tap(main, R.id.btnDanhGia).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, tap(main, R.id.btnChiaSe).getAction());
        assertEquals("market://developer?id=Sample+Studio", tap(main, R.id.btnLoadMoreApp).getDataString());
        // The close and no buttons start nothing; after these five dialogs the stored rate count
        // is expected to be 7.
        assertNull(tap(main, R.id.imvClose));
        assertNull(tap(main, R.id.btnNoLoadMore));
        assertEquals(7, prefs.getInt(main, prefs.getCheckRateCountKey()));
    }

    /** Shows the rate dialog as MainActivity does, taps one of its views, and returns what it started. */
    private static Intent tap(MainActivity main, int id) throws InterruptedException {
        // A fresh dialog is made for each tap, because every tap is expected to dismiss its
        // dialog, as the isAdded check confirms.
        RateInviteDialog dialog = new RateInviteDialog();
        dialog.setCancelable(false);
        dialog.show(main.getSupportFragmentManager(), "dialog");
        StartApp.run(100);
        dialog.getView().findViewById(id).performClick();
        StartApp.run(100);
        assertFalse(dialog.isAdded());
        return nextStarted();
    }
}
