/*
 * Drives the favourites and shopping-list tabs of the main screen against recipe details saved in
 * the app database. It covers opening a row, folding a recipe's ingredients, deleting after a
 * confirm dialog, and the empty-state messages. Each test saves details through savedDetail before
 * startMain, so the tabs find them on their first load. deleteAfterAsking clicks a row's delete
 * icon, finds the ConfirmDialogFragment tagged "dialog" and presses its positive button. The
 * StartApp.run calls between steps let the resulting work finish before rows are counted.
 */
package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ideas.madrecipes.ideas.R;
import com.symedor.madrecipes.ideas.activity.MainActivity;
import com.symedor.madrecipes.ideas.custom.ConfirmDialogFragment;
import com.symedor.madrecipes.ideas.custom.RecipeEventBus;
import com.symedor.madrecipes.ideas.database.RecipeDatabase;
import com.symedor.madrecipes.ideas.fragments.FavoritesFragment;
import com.symedor.madrecipes.ideas.fragments.ShoppingListFragment;
import com.symedor.madrecipes.ideas.prefs.AppConstants;

import org.junit.Test;

import host.StartApp;

/** The favourites and shopping-list tabs, both read from the saved recipes. */
public class SavedListsTest extends AppCase {

    /** Taps a row's delete icon and says OK to the question that follows. */
    private static void deleteAfterAsking(FragmentActivity activity, RecyclerView list, int position)
            throws InterruptedException {
        // The delete icon raises the question; a click on the row itself opens the recipe instead,
        // as the tests below show.
        row(list, position).findViewById(R.id.imv_delete).performClick();
        StartApp.run(100);
        // The run just before lets the dialog's fragment transaction commit; without it, the tag
        // lookup could return null.
        ConfirmDialogFragment ask = (ConfirmDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A longer run after OK gives the delete and the list's reload time to finish before rows
        // are counted.
        StartApp.run(200);
    }

    @Test
    public void favouritesOpenAndDeleteAfterAskingThenSayTheyAreEmpty() throws Exception {
        RecipeDatabase database = MyAppication.getInstance().getDatabase();
        savedDetail("1", "Lemon Drizzle Cake");
        savedDetail("2", "Chocolate Fudge Cake");
        MainActivity main = startMain();
        View favourites = fragment(main, FavoritesFragment.class).getView();
        RecyclerView list = list(favourites);
        assertEquals(2, rows(favourites));
        // Position 1 holds the detail saved second.
        assertEquals("Chocolate Fudge Cake", text(row(list, 1), R.id.tv_name));

        row(list, 1).performClick();
        StartApp.run(100);
        // A row click starts the detail screen with that recipe's id under the detail-id key.
        assertEquals("2", nextStarted().getStringExtra(AppConstants.instance.getDetailIdKey()));

        deleteAfterAsking(main, list, 1);
        assertEquals(1, rows(favourites));
        // Deleting the row also removes the detail from the database.
        assertFalse(database.hasDetail("2"));

        deleteAfterAsking(main, list, 0);
        assertEquals(0, rows(favourites));
        // Once the last row is gone, the error layout shows the empty-bookmark message.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.layout_error).getVisibility());
        assertEquals(main.getString(R.string.message_bookmark_empty), text(favourites, R.id.tvErrorMessage));
    }

    @Test
    public void theShoppingListFoldsIngredientsOpensAndDeletesAfterAsking() throws Exception {
        savedDetail("5", "Coffee and Walnut Cake");
        MainActivity main = startMain();
        View shopping = fragment(main, ShoppingListFragment.class).getView();
        RecyclerView list = list(shopping);
        View recipe = row(list, 0);
        assertEquals("Coffee and Walnut Cake", text(recipe, R.id.tv_name));
        RecyclerView ingredients = (RecyclerView) recipe.findViewById(R.id.mRecyclerViewIngredient);
        // The recipe row holds a nested list of its ingredients, three for this detail, and it
        // starts open.
        assertEquals(3, ingredients.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ingredients.getVisibility());

        recipe.findViewById(R.id.imvCollapse).performClick();
        StartApp.run(100);
        // The row is looked up again after the run because the list may have rebound its views
        // when the collapse icon was clicked.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.mRecyclerViewIngredient).getVisibility());

        row(list, 0).performClick();
        StartApp.run(100);
        assertEquals("5", nextStarted().getStringExtra(AppConstants.instance.getDetailIdKey()));

        deleteAfterAsking(main, list, 0);
        assertEquals(0, rows(shopping));
        // Deleting from the shopping list removes the saved detail itself and leaves the database
        // empty, so both tabs read the same records.
        assertTrue(MyAppication.getInstance().getDatabase().getAllDetails().isEmpty());
        assertEquals(main.getString(R.string.message_shopping_list_empty), text(shopping, R.id.tvErrorMessage));
    }

    @Test
    public void savedListsMadeAgainShowEachRecipeOnceAndListenOnlyWhileShown() throws Exception {
        savedDetail("1", "Lemon Drizzle Cake");
        MainActivity main = startMain();
        FavoritesFragment favourites = fragment(main, FavoritesFragment.class);
        ShoppingListFragment shopping = fragment(main, ShoppingListFragment.class);
        // viewsMadeAgain gets both fragments and an action that emits both change events.
        // Afterwards the shopping list still shows its one recipe once, and no Rx error was
        // caught.
        viewsMadeAgain(main, () -> {
            RecipeEventBus.getInstance().emitCount(RecipeEventBus.getFavoriteChangedEvent());
            RecipeEventBus.getInstance().emitCount(RecipeEventBus.getShoppingListChangedEvent());
        }, favourites, shopping);
        assertEquals(1, rows(shopping.getView()));
        assertTrue(rxErrors.isEmpty());

        // A detail saved after the views were rebuilt appears in both tabs once its events are
        // sent, which shows the rebuilt views still listen to the bus.
        savedDetail("2", "Chocolate Fudge Cake");
        RecipeEventBus.getInstance().emitCount(RecipeEventBus.getFavoriteChangedEvent());
        RecipeEventBus.getInstance().emitCount(RecipeEventBus.getShoppingListChangedEvent());
        StartApp.run(200);
        assertEquals(2, rows(favourites.getView()));
        assertEquals(2, rows(shopping.getView()));
    }
}
