/*
 * Hosts the main screen: a ViewPager of five tabs with a bottom bar of label, icon and click area
 * per tab, plus a favorites-count badge. onViewCreated runs setupViews, which fills the label and
 * icon lists in tab order, attaches the pager adapter, and links page changes and bar clicks so
 * that highlightTab follows the current page. Views are looked up through findCachedView, a
 * per-fragment id cache that onDestroyView clears. The badge is filled once at setup and again on
 * each favorite-changed event from the shared event bus until the view is destroyed.
 */
package com.symedor.madrecipes.ideas.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.collections.CollectionsKt;

import com.symedor.madrecipes.ideas.ApiCallFragment;
import com.symedor.madrecipes.ideas.MyAppication;
import com.symedor.madrecipes.ideas.ResourceIds;
import com.symedor.madrecipes.ideas.adapter.MainPagerAdapter;
import com.symedor.madrecipes.ideas.custom.RecipeEventBus;
import com.symedor.madrecipes.ideas.database.RecipeDatabase;
import com.symedor.madrecipes.ideas.model.Detail;
import com.ideas.madrecipes.ideas.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainTabsFragment extends ApiCallFragment {
    private View rootView;
    /**
     * Labels in page order (category 0, shopping list 1, top 2, favorites 3, search 4). Null until
     * setupViews runs, which highlightTab tolerates.
     */
    private ArrayList<TextView> tabLabels;
    /**
     * Icons in the same page order as tabLabels, so one index selects both the label and the icon
     * of a tab.
     */
    private ArrayList<ImageView> tabIcons;
    /**
     * Maps Integer view ids to views found under getView(). It is created on first lookup and
     * emptied in onDestroyView.
     */
    private HashMap viewCache;
    /** The badge's subscription to the event bus, from setupViews until onDestroyView. */
    private Disposable favoriteCountSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_main, container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupViews();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        // The map only exists after the first lookup, so there may be nothing to clear.
        if (cache != null) {
            cache.clear();
        }

    }

    // Looks up a view under the fragment's root and caches it by id.
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            // Before the view exists or after it is gone there is nothing to search, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A missing id is stored as null too, which the get above treats as a miss, so it is
            // searched again next time.
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Must run once the layout is attached, since every lookup goes through getView(), which is
     * why onViewCreated calls it. The badge is filled first, then the tab lists, pager and
     * listeners, and the bus subscription comes last.
     */
    public final void setupViews() {
        this.updateFavoriteCount();
        // List order defines the tab index, and it matches the positions onClick assigns to the
        // bar areas.
        this.tabLabels = CollectionsKt.arrayListOf((TextView) this.findCachedView(ResourceIds.ViewIds.tvCategory), (TextView) this.findCachedView(ResourceIds.ViewIds.tvShoppingList), (TextView) this.findCachedView(ResourceIds.ViewIds.tvTop), (TextView) this.findCachedView(ResourceIds.ViewIds.tvFavorites), (TextView) this.findCachedView(ResourceIds.ViewIds.tvSearch));
        this.tabIcons = CollectionsKt.arrayListOf((ImageView) this.findCachedView(ResourceIds.ViewIds.imvCategory), (ImageView) this.findCachedView(ResourceIds.ViewIds.imvShoppingList), (ImageView) this.findCachedView(ResourceIds.ViewIds.imvTop), (ImageView) this.findCachedView(ResourceIds.ViewIds.imvFavorites), (ImageView) this.findCachedView(ResourceIds.ViewIds.imvSearch));
        ViewPager pager = (ViewPager) this.findCachedView(ResourceIds.ViewIds.vpCategory);
        android.support.v4.app.FragmentActivity activity = this.getActivity();
        FragmentManager fragmentManager = activity != null ? activity.getSupportFragmentManager() : null;
        // Without an attached activity there is no fragment manager, and setup stops with a
        // NullPointerException before any adapter is set.
        if (fragmentManager == null) {
            throw new NullPointerException();
        }

        pager.setAdapter(new MainPagerAdapter(fragmentManager));
        ViewPager pagerForLimit = (ViewPager) this.findCachedView(ResourceIds.ViewIds.vpCategory);
        // Keeps up to five pages on each side of the current one alive, so moving between the tabs
        // does not tear down their fragments.
        pagerForLimit.setOffscreenPageLimit(5);
        // Highlights tab 0 to match the pager's initial page. The listener below then keeps the
        // bar in step with later page changes.
        this.highlightTab(0);
        ((ViewPager) this.findCachedView(ResourceIds.ViewIds.vpCategory)).addOnPageChangeListener((ViewPager.OnPageChangeListener) (new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                MainTabsFragment.this.highlightTab(position);
            }
        }));
        ((RelativeLayout) this.findCachedView(ResourceIds.ViewIds.layoutCategory)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) this.findCachedView(ResourceIds.ViewIds.layoutTop)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) this.findCachedView(ResourceIds.ViewIds.layoutFavorites)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) this.findCachedView(ResourceIds.ViewIds.layoutShoppingList)).setOnClickListener((View.OnClickListener) this);
        ((RelativeLayout) this.findCachedView(ResourceIds.ViewIds.layoutSearch)).setOnClickListener((View.OnClickListener) this);
        ViewPager startPager = (ViewPager) this.findCachedView(ResourceIds.ViewIds.vpCategory);
        // The listener is already registered, so moving from page 0 to page 2 fires
        // onPageSelected(2), and the top tab ends up highlighted instead of tab 0.
        startPager.setCurrentItem(2);
        // Refresh the favorite counter whenever the matching event is emitted.
        RecipeEventBus eventBus = RecipeEventBus.companion.getInstance();
        if (eventBus != null) {
            Observable<Integer> countObservable = eventBus.getCountObservable();
            if (countObservable != null) {
                // Every Integer on the count stream reaches this consumer. Only values equal to
                // the favorite-changed code trigger a recount, and a null event is ignored.
                this.favoriteCountSubscription = countObservable.subscribe((Consumer) (new Consumer<Integer>() {
                    @Override
                    public final void accept(Integer event) {
                        int favoriteEvent = RecipeEventBus.companion.getFavoriteChangedEvent();
                        if (event != null && event.intValue() == favoriteEvent) {
                            MainTabsFragment.this.updateFavoriteCount();
                        }

                    }
                }));
            }
        }

    }

    /**
     * Counts the entries returned by getAllDetails and writes that number as the badge text. For
     * example, three stored details show 3.
     */
    public final void updateFavoriteCount() {
        TextView favCountView = (TextView) this.findCachedView(ResourceIds.ViewIds.tvFavCount);
        StringBuilder builder = (new StringBuilder()).append("");
        MyAppication application = MyAppication.getInstance();
        RecipeDatabase database = application != null ? application.getDatabase() : null;
        ArrayList<Detail> favorites = database != null ? database.getAllDetails() : null;
        favCountView.setText(builder.append(favorites != null ? Integer.valueOf(favorites.size()) : null).toString());
    }

    /**
     * Tints the label and icon at index position with colorPrimary and all others with text_color.
     * A position outside 0 to 4 leaves every tab in text_color, and nothing changes before
     * setupViews fills the lists.
     */
    public final void highlightTab(int position) {
        int index = 0;
        ArrayList<TextView> labels = this.tabLabels;
        if (labels != null) {
            for (TextView label : labels) {
                android.support.v4.app.FragmentActivity activity = this.getActivity();
                // On API 23 and later the color is resolved against the activity theme. Older
                // releases use the getColor overload that takes no theme.
                label.setTextColor(index == position ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? this.getResources().getColor(R.color.colorPrimary, activity != null ? activity.getTheme() : null) : this.getResources().getColor(R.color.colorPrimary)) : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? this.getResources().getColor(R.color.text_color, activity != null ? activity.getTheme() : null) : this.getResources().getColor(R.color.text_color)));
                ++index;
            }
        }
        ArrayList<ImageView> icons = this.tabIcons;
        if (icons != null) {
            // The index restarts so each icon lines up with its label by position.
            index = 0;
            for (ImageView icon : icons) {
                android.support.v4.app.FragmentActivity activity = this.getActivity();
                icon.setColorFilter(index == position ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? this.getResources().getColor(R.color.colorPrimary, activity != null ? activity.getTheme() : null) : this.getResources().getColor(R.color.colorPrimary)) : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? this.getResources().getColor(R.color.text_color, activity != null ? activity.getTheme() : null) : this.getResources().getColor(R.color.text_color)));
                ++index;
            }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so views from a discarded layout are not reused, and stops the badge
        // updates that would look them up.
        this.clearViewCache();
        // There is nothing to dispose if the bus or its stream was unavailable during setup.
        if (this.favoriteCountSubscription != null) {
            this.favoriteCountSubscription.dispose();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int position;
        // Maps each bar area to its page, and selecting that page highlights the tab through the
        // page-change listener. For example, tapping the favorites area sets page 3, and
        // onPageSelected(3) tints tvFavorites and imvFavorites.
        switch (view.getId()) {
        case R.id.layoutCategory:
            position = 0;
            break;
        case R.id.layoutFavorites:
            position = 3;
            break;
        case R.id.layoutSearch:
            position = 4;
            break;
        case R.id.layoutShoppingList:
            position = 1;
            break;
        case R.id.layoutTop:
            position = 2;
            break;
        default:
            // Other ids get only the handling done by the superclass call above.
            return;
        }

        ((ViewPager) this.findCachedView(ResourceIds.ViewIds.vpCategory)).setCurrentItem(position);
    }


}
