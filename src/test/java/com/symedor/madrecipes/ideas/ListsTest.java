/*
 * Exercises MainActivity's tabs and the lists they load from AppCase's stub server. It covers the
 * tab pager and its highlight, the favourites badge, the home grid, the categories list, a
 * category's recipe page with paging and its filter dialog, and search. The expected counts come
 * from the stub data: nine home rows, three categories, twenty rows on a first page, 24 cakes in
 * all and six rows in the filter dialog. Each test waits with until before reading counts, and
 * openCakes reaches a category's page by tapping the first category.
 */
package com.symedor.madrecipes.ideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ideas.madrecipes.ideas.R;
import com.symedor.madrecipes.ideas.activity.MainActivity;
import com.symedor.madrecipes.ideas.custom.CategoryFilterFragment;
import com.symedor.madrecipes.ideas.custom.RecipeEventBus;
import com.symedor.madrecipes.ideas.fragments.CategoryFragment;
import com.symedor.madrecipes.ideas.fragments.MainTabsFragment;
import com.symedor.madrecipes.ideas.fragments.RecipesFragment;
import com.symedor.madrecipes.ideas.fragments.RecipesOfCategoryFragment;
import com.symedor.madrecipes.ideas.fragments.SearchFragment;
import com.symedor.madrecipes.ideas.prefs.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import host.StartApp;

/** The tabs, and the server's lists: home, categories, a category's recipes with its filter, search. */
public class ListsTest extends AppCase {

    @Test
    public void tabTapsSwitchPagesAndHighlightAndTheBadgeCountsFavourites() throws Exception {
        MainActivity main = startMain();
        View tabs = fragment(main, MainTabsFragment.class).getView();
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.vpCategory);
        // Both colours are read once so the tab labels can be compared: the current tab's label is
        // expected in the primary colour and the others in the plain text colour.
        int primary = main.getResources().getColor(R.color.colorPrimary);
        int plain = main.getResources().getColor(R.color.text_color);
        // The pager starts on page 2, the tab whose label is tvTop.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(primary, ((TextView) tabs.findViewById(R.id.tvTop)).getCurrentTextColor());

        tabs.findViewById(R.id.layoutSearch).performClick();
        // 500 ms lets the page change finish; the search tab is page 4.
        StartApp.run(500);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(primary, ((TextView) tabs.findViewById(R.id.tvSearch)).getCurrentTextColor());
        assertEquals(plain, ((TextView) tabs.findViewById(R.id.tvTop)).getCurrentTextColor());

        assertEquals("0", text(tabs, R.id.tvFavCount));
        // Saving straight to the database changes nothing on screen until the favourite-changed
        // event is emitted on the bus.
        savedDetail("1", "Lemon Drizzle Cake");
        RecipeEventBus.getInstance().emitCount(RecipeEventBus.getFavoriteChangedEvent());
        StartApp.run(100);
        assertEquals("1", text(tabs, R.id.tvFavCount));
    }

    @Test
    public void homeShowsTheFirstRecipeFullWidthThenAGridAndATapOpensIt() throws Exception {
        MainActivity main = startMain();
        final View home = fragment(main, RecipesFragment.class).getView();
        until(() -> rows(home) == 9);
        RecyclerView list = list(home);
        // The first recipe takes two spans and every later row one, so the first row stands apart
        // from the grid below it.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        // The first row uses its own layout, so its name sits under tv_name1 rather than tv_name.
        assertEquals("Victoria Sponge Cake", text(row(list, 0), R.id.tv_name1));
        assertEquals("Lemon Drizzle Cake", text(row(list, 1), R.id.tv_name));

        row(list, 1).performClick();
        StartApp.run(100);
        assertEquals("1", nextStarted().getStringExtra(AppConstants.instance.getDetailIdKey()));
    }

    @Test
    public void homeAndCategoriesMadeAgainShowTheirListsOnce() throws Exception {
        MainActivity main = startMain();
        RecipesFragment home = fragment(main, RecipesFragment.class);
        CategoryFragment categories = fragment(main, CategoryFragment.class);
        until(() -> rows(home.getView()) == 9 && rows(categories.getView()) == 3);
        // Nothing runs while the views are gone; after they are made again, the counts must still
        // be 9 and 3, not a second copy added to the old rows.
        viewsMadeAgain(main, () -> { }, home, categories);
        // Waits for both loading views to hide, so the counts are read only after any reload has
        // finished.
        until(() -> home.getView().findViewById(R.id.loadingDialog).getVisibility() == View.GONE
                && categories.getView().findViewById(R.id.loadingDialog).getVisibility() == View.GONE);
        assertEquals(9, rows(home.getView()));
        assertEquals(3, rows(categories.getView()));
    }

    @Test
    public void homeAndCategoriesRetryAfterTheServerWasAway() throws Exception {
        // Stopped before startMain, so the first loads of both lists fail and each list shows its
        // own error message.
        server.stop();
        MainActivity main = startMain();
        final View home = fragment(main, RecipesFragment.class).getView();
        final View categories = fragment(main, CategoryFragment.class).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_error).getVisibility());
        assertEquals(main.getString(R.string.message_no_recipe_found), text(home, R.id.tvErrorMessage));
        assertEquals(main.getString(R.string.message_get_category_error), text(categories, R.id.tvErrorMessage));

        // A new server on a new port, so each retry must reach it through the updated source
        // setting.
        startServer();
        home.findViewById(R.id.btnRetry).performClick();
        categories.findViewById(R.id.btnRetry).performClick();
        until(() -> rows(home) == 9 && rows(categories) == 3);
        assertEquals(View.GONE, home.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.GONE, categories.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void aCategoryOpensItsRecipesPageByPageAndBackCloses() throws Exception {
        MainActivity main = startMain();
        final View page = openCakes(main);
        assertEquals("Cakes", text(page, R.id.tvTitle));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imvFilter).getVisibility());
        // Scrolling to the last row of the first page loads the next page and brings the cakes to
        // 24.
        list(page).scrollToPosition(19);
        until(() -> rows(page) == 24);

        page.findViewById(R.id.imvBack).performClick();
        StartApp.run(100);
        // Back removes RecipesOfCategoryFragment from the fragment manager.
        assertNull(fragment(main, RecipesOfCategoryFragment.class));
    }

    @Test
    public void theFilterFoldsTicksAndReloadsTheCategoryWithTheChoice() throws Exception {
        MainActivity main = startMain();
        final View page = openCakes(main);
        list(page).scrollToPosition(19);
        until(() -> rows(page) == 24);
        page.findViewById(R.id.imvFilter).performClick();
        StartApp.run(200);
        // The filter dialog is added under the tag filter.
        CategoryFilterFragment filter = (CategoryFilterFragment) main.getSupportFragmentManager().findFragmentByTag("filter");
        View dialog = filter.getView();
        RecyclerView options = list(dialog);
        // Six rows with the Diet header first; folding it hides its two options and leaves four,
        // and unfolding brings back six.
        assertEquals(6, rows(dialog));
        assertEquals("Diet(2)", text(row(options, 0), R.id.tvHeader));

        // Done with nothing ticked only shows a toast, and the dialog stays.
        dialog.findViewById(R.id.tvDone).performClick();
        assertEquals(main.getString(R.string.message_select_filter), ShadowToast.getTextOfLatestToast());
        row(options, 0).findViewById(R.id.imvCollapse).performClick();
        StartApp.run(100);
        assertEquals(4, rows(dialog));
        row(options, 0).findViewById(R.id.imvCollapse).performClick();
        StartApp.run(100);
        assertEquals(6, rows(dialog));

        assertEquals("Gluten free", text(row(options, 2), R.id.tvName));
        row(options, 2).findViewById(R.id.imvCheck).performClick();
        dialog.findViewById(R.id.tvDone).performClick();
        // Ticking Gluten free and tapping Done closes the dialog and reloads the category with
        // eight matching rows.
        until(() -> rows(page) == 8);
        assertFalse(filter.isAdded());

        page.findViewById(R.id.imvFilter).performClick();
        StartApp.run(200);
        filter = (CategoryFilterFragment) main.getSupportFragmentManager().findFragmentByTag("filter");
        // Cancel closes the reopened dialog and leaves the filtered list as it was.
        filter.getView().findViewById(R.id.tvCancel).performClick();
        StartApp.run(100);
        assertFalse(filter.isAdded());
        assertEquals(8, rows(page));
    }

    @Test
    public void aFilteredCategoryPagesThroughItsOwnRecipes() throws Exception {
        // all cakes but the first two are gluten free here: 22 of them, two pages
        serveChanged(json -> {
            // The counter moves only on c1 recipes, so the first two means the first two cakes in
            // the order of the recipes array.
            int cakes = 0;
            for (JsonElement recipe : json.getAsJsonArray("recipes")) {
                if (recipe.getAsJsonObject().get("category").getAsString().equals("c1")) {
                    JsonArray options = new JsonArray();
                    options.add(cakes++ < 2 ? "o1" : "o2");
                    recipe.getAsJsonObject().add("options", options);
                }
            }
        });
        MainActivity main = startMain();
        final View page = openCakes(main);
        page.findViewById(R.id.imvFilter).performClick();
        StartApp.run(200);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("filter").getView();
        row(list(dialog), 2).findViewById(R.id.imvCheck).performClick();
        dialog.findViewById(R.id.tvDone).performClick();
        // The filtered first page is full at 20, so scrolling to its end must fetch a second
        // filtered page, and 22 means only the two remaining matches came.
        until(() -> rows(page) == 20);
        list(page).scrollToPosition(19);
        // Waits until the loading row is gone and more than 20 rows show, so the count below is
        // final.
        until(() -> page.findViewById(R.id.layoutLoading).getVisibility() == View.GONE && rows(page) > 20);
        assertEquals(22, rows(page));
    }

    @Test
    public void searchPagesThroughMatchesAndSaysWhenNoneMatch() throws Exception {
        MainActivity main = startMain();
        final View search = fragment(main, SearchFragment.class).getView();
        EditText input = (EditText) search.findViewById(R.id.edtInputSearch);
        // Padded, upper-case input is expected to still match: 20 rows on the first page, then 24
        // after paging.
        input.setText(" CAKE ");
        // Setting the text shows the clear button at once, before any search runs.
        assertEquals(View.VISIBLE, search.findViewById(R.id.imvClearText).getVisibility());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> rows(search) == 20);
        list(search).scrollToPosition(19);
        until(() -> rows(search) == 24);

        input.setText("zzz");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match shows the error layout with the no-recipe message.
        until(() -> search.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.message_no_recipe_found), text(search, R.id.tvErrorMessage));

        search.findViewById(R.id.imvClearText).performClick();
        assertEquals("", input.getText().toString());
        // Clearing hides the button as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.imvClearText).getVisibility());
    }

    /** Taps the first category, as a person would, and returns its recipes' page once loaded. */
    private static View openCakes(MainActivity main) throws Exception {
        // Waits for the three categories, taps row 0, and then waits for a full first page of 20
        // rows.
        final View categories = fragment(main, CategoryFragment.class).getView();
        until(() -> rows(categories) == 3);
        row(list(categories), 0).performClick();
        StartApp.run(100);
        final View page = fragment(main, RecipesOfCategoryFragment.class).getView();
        until(() -> rows(page) == 20);
        return page;
    }
}
