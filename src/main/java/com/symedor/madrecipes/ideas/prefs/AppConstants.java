/*
 * Holds fixed string keys, a limit, the tab titles and a path separator in static fields, read
 * through the getters of the single instance.
 */
package com.symedor.madrecipes.ideas.prefs;

import java.util.ArrayList;
import java.util.Arrays;

public final class AppConstants {

    private static String toolbarTitleKey = "toolbar_title";

    private static String fromKey = "from_titaho";

    private static String categoryIdKey = "recipe_category_id";
    private static String categoryNameKey = "recipe_category_name";

    private static String detailIdKey = "detail_id";

    private static int limit = 39;

    /**
     * Titles in tab order, so index 2 is Home; getTabTitles returns this same mutable list, so a
     * change made by one caller is seen by every later caller.
     */
    private static final ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList("Categories", "Shopping List", "Home", "Favorites", "Search"));

    private static String separator = "/";

    /**
     * Created once at class load; the private constructor stops other instances.
     */
    public static final AppConstants instance = new AppConstants();

    private AppConstants() {
    }

    public final String getToolbarTitleKey() {
        return toolbarTitleKey;
    }

    public final String getFromKey() {
        return fromKey;
    }

    public final String getCategoryIdKey() {
        return categoryIdKey;
    }

    public final String getCategoryNameKey() {
        return categoryNameKey;
    }

    public final String getDetailIdKey() {
        return detailIdKey;
    }

    public final int getLimit() {
        return limit;
    }

    public final ArrayList<String> getTabTitles() {
        return tabTitles;
    }

    public final String getSeparator() {
        return separator;
    }
}
