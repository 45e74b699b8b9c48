/*
 * Supplies the fragments for a view pager whose page count is the size of the tab-title list held
 * by AppConstants, creating a fresh fragment for each position from its factory. When the pager
 * re-queries item positions, a favorites page is told to reload before the default answer is
 * returned.
 */
package com.symedor.madrecipes.ideas.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.symedor.madrecipes.ideas.fragments.CategoryFragment;
import com.symedor.madrecipes.ideas.fragments.FavoritesFragment;
import com.symedor.madrecipes.ideas.fragments.RecipesFragment;
import com.symedor.madrecipes.ideas.fragments.SearchFragment;
import com.symedor.madrecipes.ideas.fragments.ShoppingListFragment;
import com.symedor.madrecipes.ideas.prefs.AppConstants;

import java.util.ArrayList;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    
    
    /**
     * The pager asks this for each live page, for example after notifyDataSetChanged; the
     * inherited answer keeps the page in place, so favorites are refreshed without recreating the
     * fragment.
     */
    @Override
    public int getItemPosition(Object object) {
        if(object instanceof FavoritesFragment){
            ((FavoritesFragment) object).reloadFavorites();
        }
        return super.getItemPosition(object);
    }
    
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public int getCount() {
        ArrayList<String> tabTitles = AppConstants.instance.getTabTitles();
        Integer count;
        if(tabTitles != null) {
            count = tabTitles.size();
        } else {
            count = null;
        }
    
        return count.intValue();
    }
    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1, 3 and 4 give category, shopping list, favorites and search; position 2
        // and any other value fall through to RecipesFragment.
        return (Fragment)(position == 0 ? CategoryFragment.Companion.create()
                                                    : (position == 1 ? ShoppingListFragment.Companion.newInstance()
                                                    : (position == 3 ? FavoritesFragment.Companion.create()
                                                    : (position == 4 ? SearchFragment.Companion.newInstance() : RecipesFragment.Factory.create()))));
    }
}
