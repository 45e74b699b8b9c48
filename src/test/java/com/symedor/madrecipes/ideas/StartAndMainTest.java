/*
 * Follows the app from its launch activity into the main screen. The launch activity fetches and
 * saves the ads configuration, then opens MainActivity, passing on any auto_id extra. Main opens
 * that recipe, shows a server message or the rate dialog, stacks category lists above the tabs,
 * and asks before leaving. Counters in Preferences carry state across starts and are read through
 * the shared prefs field: the check-rate count, the ads count and the rate count. Dialogs are
 * found by the fragment tag "dialog", and StartApp.run lets posted and delayed work proceed before
 * each check.
 */
package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ideas.madrecipes.ideas.R;
import com.symedor.madrecipes.ideas.activity.MainActivity;
import com.symedor.madrecipes.ideas.activity.RecipeDetailActivity;
import com.symedor.madrecipes.ideas.custom.ConfirmDialogFragment;
import com.symedor.madrecipes.ideas.custom.RateInviteDialog;
import com.symedor.madrecipes.ideas.custom.RecipeEventBus;
import com.symedor.madrecipes.ideas.fragments.MainTabsFragment;
import com.symedor.madrecipes.ideas.fragments.RecipesOfCategoryFragment;
import com.symedor.madrecipes.ideas.prefs.AppConstants;
import com.symedor.madrecipes.ideas.prefs.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.StartApp;

public class StartAndMainTest extends AppCase {
    /**
     * Shared handle for reading and seeding the counters that the screens keep between starts.
     */
    private final Preferences prefs = Preferences.instance;

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void splashSavesTheAdsConfigThenOpensMainWhichOpensTheAutoIdRecipe() throws Exception {
        // Seeds the ads count with 5. Opening the launch activity alone resets it to 0 and sets
        // the check-rate count to 2.
        prefs.putInt(context(), prefs.getAdsCountKey(), 5);
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity splash = StartApp.open(launch.putExtra("auto_id", "7"));
        assertEquals(2, prefs.getInt(context(), prefs.getCheckRateCountKey()));
        assertEquals(0, prefs.getInt(context(), prefs.getAdsCountKey()));

        // After this run the ads configuration is parsed and saved, yet nothing has been started.
        // Main follows only after a further run, so the hand-off waits behind the fetch.
        StartApp.run(1000);
        assertEquals("full-1", MyAppication.getInstance().getAdsModel().getGoogle().getIdFull());
        assertTrue(prefs.getString(context(), prefs.getSaveAdsKey()).contains("banner-1"));
        assertNull(nextStarted());

        StartApp.run(500);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The auto_id extra travels on to main, and the launch activity finishes.
        assertEquals("7", main.getStringExtra("auto_id"));
        assertTrue(splash.isFinishing());

        // Main started with an auto_id opens that recipe's detail at once, under the detail-id
        // key, and leaves the rate count at 0.
        StartApp.open(main);
        Intent detail = nextStarted();
        assertEquals(RecipeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra(AppConstants.instance.getDetailIdKey()));
        assertEquals(0, prefs.getInt(context(), prefs.getRateCountKey()));
    }

    @Test
    public void aServerMessageComesBeforeTheRateCounter() throws Exception {
        // Adds a msg block to the ads configuration the server returns, with text, two button
        // labels and a package name.
        serveChanged(json -> {
            JsonObject msg = json.getAsJsonObject("ads").getAsJsonObject("msg");
            msg.addProperty("msg", "Try our new app");
            msg.addProperty("btnPos", "Open");
            msg.addProperty("btnNega", "Later");
            msg.addProperty("pkg", "com.example.other");
        });

        MainActivity main = startMain();
        AlertDialog dialog = shownConfirm(main);
        assertEquals("Try our new app", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the message is showing, the rate count has not moved; pressing the negative button
        // raises it to 1.
        assertEquals(0, prefs.getInt(context(), prefs.getRateCountKey()));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.run(100);
        assertEquals(1, prefs.getInt(context(), prefs.getRateCountKey()));

        main = startMain();
        // The message shows again on the next start. Its positive button opens the market page for
        // the given package and finishes main.
        shownConfirm(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.run(100);
        assertEquals("market://details?id=com.example.other", nextStarted().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theRateDialogOpensOnEveryThirdStart() throws Exception {
        // Three starts in a row: only the third shows the rate dialog, and that start resets the
        // rate count to 0.
        for (int start = 1; start <= 3; start++) {
            MainActivity main = startMain();
            boolean rate = main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RateInviteDialog;
            assertEquals("start " + start, start == 3, rate);
        }
        assertEquals(0, prefs.getInt(context(), prefs.getRateCountKey()));
    }

    @Test
    public void backPopsTheStackedFragmentThenAsksBeforeLeaving() throws Exception {
        MainActivity main = startMain();
        main.switchFragment(1, soups(), "Soups");
        // A second switch made while a stacked page is showing is dropped, so the title stays
        // "Soups" and the tabs are hidden.
        main.switchFragment(1, new Bundle(), "ignored while one is shown");
        StartApp.run(300);
        assertTrue(fragment(main, MainTabsFragment.class).isHidden());
        assertEquals("Soups", fragment(main, RecipesOfCategoryFragment.class).getArguments()
                .getString(AppConstants.instance.getToolbarTitleKey()));

        // The first back removes the stacked list and shows the tabs again.
        main.onBackPressed();
        StartApp.run(100);
        assertNull(fragment(main, RecipesOfCategoryFragment.class));
        assertFalse(fragment(main, MainTabsFragment.class).isHidden());

        // With nothing stacked, back asks before leaving. The negative button keeps main open; a
        // later positive answer finishes it.
        main.onBackPressed();
        StartApp.run(100);
        AlertDialog ask = shownConfirm(main);
        assertEquals(main.getString(R.string.message_exit_app),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.run(100);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        StartApp.run(100);
        shownConfirm(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.run(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMainMadeAgainKeepsItsStackAndCountsTheStartOnce() throws Exception {
        // Seeds the check-rate count with 2; after one setup start, the assert shows a rate count
        // of 1.
        prefs.putInt(context(), prefs.getCheckRateCountKey(), 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StartApp.run(300);
        controller.get().switchFragment(1, soups(), "Soups");
        StartApp.run(300);
        assertEquals(1, prefs.getInt(context(), prefs.getRateCountKey()));

        // Recreating the activity does not count another start, and it keeps both fragments in the
        // stack container: the tabs and the Soups list.
        MainActivity main = controller.recreate().get();
        StartApp.run(300);
        assertEquals(1, prefs.getInt(context(), prefs.getRateCountKey()));
        assertEquals(2, stacked(main));
        // The rebuilt tabs still receive the favourite event without an Rx error and show the new
        // count.
        savedDetail("1", "Lemon Drizzle Cake");
        RecipeEventBus.getInstance().emitCount(RecipeEventBus.getFavoriteChangedEvent());
        StartApp.run(100);
        assertTrue(rxErrors.isEmpty());
        assertEquals("1", text(fragment(main, MainTabsFragment.class).getView(), R.id.tvFavCount));
        // After the rebuild, back still pops the Soups list, leaving only the tabs.
        main.onBackPressed();
        StartApp.run(100);
        assertEquals(1, stacked(main));
        assertFalse(fragment(main, MainTabsFragment.class).isHidden());
    }

    /**
     * Arguments for a category list: the category id c2 under the category-id key.
     */
    private static Bundle soups() {
        Bundle soups = new Bundle();
        soups.putString(AppConstants.instance.getCategoryIdKey(), "c2");
        return soups;
    }

    /** How many fragments the main screen holds in its stack's container. */
    private static int stacked(MainActivity main) {
        int count = 0;
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Fragments held in other containers, such as the dialog, are not counted, so the
            // result is the stack's depth: tabs plus pages above them.
            count += fragment.getId() == R.id.child_fragment_container ? 1 : 0;
        }
        return count;
    }

    private static AlertDialog shownConfirm(MainActivity main) {
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        // Fails here with a clear assert when no dialog is shown, rather than with a null pointer
        // in the caller.
        assertNotNull(dialog);
        return (AlertDialog) dialog.getDialog();
    }
}
