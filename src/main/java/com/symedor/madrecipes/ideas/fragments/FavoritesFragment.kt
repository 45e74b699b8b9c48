/*
 * Shows the recipe details saved in the local database as a two-column grid and lets the user open
 * or delete them. setupViews fills the shared favorites list from the database, attaches a
 * DetailAdapter and subscribes to RecipeEventBus. Tapping an item calls performAction on the
 * application, and the detail screen opens only from its onComplete callback. Deleting asks for
 * confirmation, removes the row from the database and emits the favorite-changed event. The
 * subscription receives that event and calls reloadFavorites, which refills the list and the empty
 * state, so deletion never edits favorites directly. The subscription is disposed in
 * onDestroyView.
 */
package com.symedor.madrecipes.ideas.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.symedor.madrecipes.ideas.ApiCallFragment
import com.symedor.madrecipes.ideas.BaseActivity
import com.symedor.madrecipes.ideas.MyAppication
import com.symedor.madrecipes.ideas.ResourceIds.ViewIds
import com.symedor.madrecipes.ideas.activity.RecipeDetailActivity
import com.symedor.madrecipes.ideas.adapter.DetailAdapter
import com.symedor.madrecipes.ideas.custom.ConfirmDialogFragment
import com.symedor.madrecipes.ideas.custom.PositionChangeListener
import com.symedor.madrecipes.ideas.custom.RecipeEventBus
import com.symedor.madrecipes.ideas.model.Detail
import com.symedor.madrecipes.ideas.prefs.AppConstants
import com.ideas.madrecipes.ideas.R
import io.reactivex.disposables.Disposable

class FavoritesFragment: ApiCallFragment() {
    private var rootView: View? = null
    /**
     * The adapter holds this same instance, so the list is cleared and refilled in place and never
     * reassigned.
     */
    private var favorites: ArrayList<Detail> = ArrayList()
    /**
     * The subscription is kept so onDestroyView can dispose it; every call to setupViews replaces
     * it with a new one.
     */
    private var reloadSubscription: Disposable? = null

    companion object {
        fun create(): FavoritesFragment {
            return FavoritesFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isEnabled = false
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).layoutManager =
            GridLayoutManager(activity as BaseActivity, 2)
        ViewCompat.setNestedScrollingEnabled(
                requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView),
                false
        )
        // The force-unwrap throws if the application instance or its database is null when the
        // view is created. A view made again refills the list rather than adding to it.
        favorites.clear()
        favorites.addAll(MyAppication.instance?.database?.getAllDetails()!!)
        // When the list is empty, the error panel shows the empty-bookmark message. The retry
        // button is set INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (favorites.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.VISIBLE
            requireView().findViewById<Button>(ViewIds.btnRetry).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                getString(R.string.message_bookmark_empty)
        }
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter =
            DetailAdapter(activity as BaseActivity, favorites, object : PositionChangeListener{
                override fun onIndexSelected(position: Int) {
                    MyAppication.instance?.performAction(object : MyAppication.AppCallback {
                        // The detail screen opens only after the application's performAction calls
                        // onComplete; a cancel does nothing.
                        override fun onComplete() {
                            val intent: Intent = Intent(
                                    activity,
                                    RecipeDetailActivity::class.java
                            )
                            // The id is passed as a string extra; a null id gives a null extra.
                            intent.putExtra(AppConstants.instance.detailIdKey, favorites[position]?.id?.toString())
                            startActivity(intent)
                        }

                        override fun onCancel() {}
                    })
                }

                override fun onDeleteSelected(position: Int) {
                    // The title is passed as an empty string, so the dialog shows only the message
                    // and the two buttons.
                    val dialog = ConfirmDialogFragment.newInstance(
                        "",
                        message = getString(R.string.message_delete_recipe),
                        positive = getString(R.string.title_ok),
                        negative = getString(R.string.title_cancel)
                    )
                    dialog.setListener(object : ConfirmDialogFragment.ConfirmListener {
                        override fun onPositiveClick() {
                            // When the id is null, the safe call gives null and null + "" becomes
                            // the text "null", which is then passed to deleteDetail.
                            MyAppication.instance?.database?.deleteDetail(favorites[position]?.id?.toString() + "")
                            // Nothing is removed from favorites here; the emitted event leads the
                            // subscription to reload the whole list.
                            RecipeEventBus.getInstance().emitCount(RecipeEventBus.getFavoriteChangedEvent())
                        }

                        override fun onNegativeClick() {}
                    })
                    dialog.show(fragmentManager, "dialog")
                }

            })
        // Clicks go to the onClick inherited from ApiCallFragment, because this class does not
        // override it.
        requireView().findViewById<Button>(ViewIds.btnRetry).setOnClickListener(this)
        // Reload the list whenever a favorite has been removed
        reloadSubscription = RecipeEventBus.getInstance()?.getCountObservable()?.subscribeOn(io.reactivex.schedulers.Schedulers.io())!!.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : io.reactivex.functions.Consumer<Int> {
                // Events are delivered on the main thread because reloadFavorites touches views.
                // The bus carries Int codes, and only the favorite-changed code triggers a reload.
                // The !! in the subscribe chain throws if the bus or its observable is null.
                override fun accept(t: Int?) {
                    if (t == RecipeEventBus.getFavoriteChangedEvent()) {
                        reloadFavorites()
                    }
                }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops reloads once the view is gone, since reloadFavorites calls requireView,
        // which throws when there is no view.
        reloadSubscription?.dispose()
    }

    /**
     * This repeats the fill and empty-state steps of setupViews on the existing adapter. It calls
     * notifyDataSetChanged because the adapter already exists, whereas setupViews creates its
     * adapter after filling the list.
     */
    fun reloadFavorites() {
        favorites.clear()
        favorites.addAll(MyAppication.instance?.database?.getAllDetails()!!)
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()
        if (favorites.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.VISIBLE
            // The retry button is hidden again because no request exists to retry the local list.
            requireView().findViewById<Button>(ViewIds.btnRetry).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                    getString(R.string.message_bookmark_empty)
        }
    }
}
