/*
 * Drives RecipeDetailActivity directly with an intent that carries a recipe id, against AppCase's
 * stub server. It covers a server recipe's info, ingredients, method and banner, and saving and
 * removing a favourite through the menu. It also covers a saved recipe read from the database
 * while the server is stopped, the error layout with its retry, and the toolbar tap count that
 * asks for a rewarded ad. Where data must come from the server, tests wait with until for the
 * recipe name to fill in before asserting.
 */
package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ideas.madrecipes.ideas.R;
import com.symedor.madrecipes.ideas.activity.MainActivity;
import com.symedor.madrecipes.ideas.activity.RecipeDetailActivity;
import com.symedor.madrecipes.ideas.custom.ConfirmDialogFragment;
import com.symedor.madrecipes.ideas.fragments.MainTabsFragment;
import com.symedor.madrecipes.ideas.prefs.AppConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.StartApp;

public class DetailTest extends AppCase {

    /**
     * Opens the detail screen without a list tap, so any id can be chosen; the cast holds because
     * open builds the class that the intent names.
     */
    private static RecipeDetailActivity openDetail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailActivity.class)
                .putExtra(AppConstants.instance.getDetailIdKey(), id);
        return (RecipeDetailActivity) StartApp.open(intent);
    }

    private static int ingredientRows(RecipeDetailActivity detail) {
        return ((RecyclerView) detail.findViewById(R.id.mRecyclerViewIngredient)).getAdapter().getItemCount();
    }

    @Test
    public void aRecipeFromTheServerShowsInfoIngredientsMethodAndBanner() throws Exception {
        startMain();
        final RecipeDetailActivity detail = openDetail("2");
        until(() -> text(detail.getWindow().getDecorView(), R.id.tvRecipeName).length() > 0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Chocolate Fudge Cake", text(screen, R.id.tvRecipeName));
        assertEquals("Chocolate Fudge Cake", text(screen, R.id.toolbar_title));
        assertEquals("A chocolate fudge cake everyone will enjoy.", text(screen, R.id.tvDescription));
        assertEquals("55 mins", text(screen, R.id.tvTotalTime));
        assertEquals("Medium", text(screen, R.id.tvSkill));
        assertEquals(5, ingredientRows(detail));
        // The banner is expected as the first child of the ads container.
        assertTrue(((ViewGroup) detail.findViewById(R.id.adsContainer)).getChildAt(0) instanceof AdView);

        WebView method = (WebView) detail.findViewById(R.id.wvDetails);
        // The method is HTML given to the WebView, and the shadow records the last data passed to
        // loadDataWithBaseURL.
        assertTrue(shadowOf(method).getLastLoadDataWithBaseURL().data.contains("<li>Cook the chocolate fudge cake.</li>"));
        // The Method and Ingredient labels act as tabs: one shows the WebView and hides the
        // ingredient list, and the other hides the WebView again.
        detail.findViewById(R.id.tvMethod).performClick();
        assertEquals(View.VISIBLE, method.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mRecyclerViewIngredient).getVisibility());
        detail.findViewById(R.id.tvIngredient).performClick();
        assertEquals(View.GONE, method.getVisibility());
    }

    @Test
    public void theMenuSavesAFavouriteAndRemovesItAfterAsking() throws Exception {
        MainActivity main = startMain();
        View tabs = fragment(main, MainTabsFragment.class).getView();
        final RecipeDetailActivity detail = openDetail("1");
        until(() -> text(detail.getWindow().getDecorView(), R.id.tvRecipeName).length() > 0);

        // Here the item with id action_search toggles the favourite: the first press saves, and
        // the second asks first through a ConfirmDialogFragment tagged dialog.
        shadowOf(detail).clickMenuItem(R.id.action_search);
        StartApp.run(100);
        assertTrue(MyAppication.getInstance().getDatabase().hasDetail("1"));
        assertEquals(detail.getString(R.string.message_add_bookmark_success), ShadowToast.getTextOfLatestToast());
        // The badge in MainTabsFragment changes too, so the change reaches MainActivity while the
        // detail screen is on top.
        assertEquals("1", text(tabs, R.id.tvFavCount));

        shadowOf(detail).clickMenuItem(R.id.action_search);
        StartApp.run(100);
        ConfirmDialogFragment ask = (ConfirmDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.run(100);
        assertFalse(MyAppication.getInstance().getDatabase().hasDetail("1"));
        assertEquals("0", text(tabs, R.id.tvFavCount));
    }

    @Test
    public void aSavedRecipeOpensFromTheDatabaseWithoutTheServer() throws Exception {
        // Inserts a detail with one ingredient group of two items; the list is expected to show
        // three rows from it.
        savedDetail("40", "Saved Pie");
        // Stopped before the screen opens, so whatever shows must come from the database, and no
        // error layout appears.
        server.stop();
        RecipeDetailActivity detail = openDetail("40");
        StartApp.run(100);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Saved Pie", text(screen, R.id.tvRecipeName));
        assertEquals("40 mins", text(screen, R.id.tvTotalTime));
        assertEquals(3, ingredientRows(detail));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void retryLoadsTheRecipeOnceTheServerIsBack() throws Exception {
        server.stop();
        final RecipeDetailActivity detail = openDetail("3");
        // 300 ms lets the failed request end and the error layout show.
        StartApp.run(300);
        View screen = detail.getWindow().getDecorView();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_error).getVisibility());
        assertEquals(detail.getString(R.string.title_load_data_error), text(screen, R.id.tvErrorMessage));

        // AppCase's startServer makes a server on a new port, points the source setting there and
        // clears ApiClient's Retrofit, so the retry can reach the new url.
        startServer();
        detail.findViewById(R.id.btnRetry).performClick();
        until(() -> text(detail.getWindow().getDecorView(), R.id.tvRecipeName).equals("Victoria Sponge Cake"));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void everyThirdToolbarTapAsksForTheRewardedAd() throws Exception {
        startMain();
        final RecipeDetailActivity detail = openDetail("1");
        until(() -> text(detail.getWindow().getDecorView(), R.id.tvRecipeName).length() > 0);
        View toolbar = detail.findViewById(R.id.mToolbar);
        // With no ad filled, the first two taps leave the title plain and the third appends a
        // mark.
        toolbar.performClick();
        toolbar.performClick();
        assertEquals("Lemon Drizzle Cake", text(toolbar, R.id.toolbar_title));
        toolbar.performClick();
        assertEquals("Lemon Drizzle Cake \u2661", text(toolbar, R.id.toolbar_title));

        // Once ads are filled and initialised for this activity, the next tap leaves the title
        // plain.
        InterstitialAd.fillForTests(true);
        MyAppication.getInstance().initAds(detail);
        toolbar.performClick();
        assertEquals("Lemon Drizzle Cake", text(toolbar, R.id.toolbar_title));
    }
}
