package com.symedor.madrecipes.ideas.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.s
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

class FavoritesFragment: ApiCallFragment() {
    private var rootView: View? = null
    private var favorites: ArrayList<Detail> = ArrayList()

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
        x().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
        x().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isEnabled = false
        x().findViewById<RecyclerView>(ViewIds.mRecyclerView).layoutManager =
            GridLayoutManager(o() as BaseActivity, 2)
        s.c(
                x().findViewById<RecyclerView>(ViewIds.mRecyclerView),
                false
        )
        // The force-unwrap throws if the application instance or its database is null when the
        // view is created.
        favorites.addAll(MyAppication.instance?.database?.getAllDetails()!!)
        if (favorites.isNotEmpty()) {
            x().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.GONE
        } else {
            x().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.VISIBLE
            // The retry button is hidden, not removed, because an empty favorites list has nothing
            // to fetch again.
            x().findViewById<Button>(ViewIds.btnRetry).visibility = View.INVISIBLE
            x().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                getString(R.string.message_bookmark_empty)
        }
        x().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter =
            DetailAdapter(o() as BaseActivity, favorites, object : PositionChangeListener{
                override fun onIndexSelected(position: Int) {
                    MyAppication.instance?.requestAction(object : MyAppication.AppCallback {
                        // The detail screen opens only after the application's requestAction calls
                        // onProceed; a cancel does nothing.
                        override fun onProceed() {
                            val intent: Intent = Intent(
                                    o(),
                                    RecipeDetailActivity::class.java
                            )
                            // The id is sent as text, so a null id is sent as a null extra.
                            intent.putExtra(AppConstants.instance.detailIdKey, favorites[position]?.id?.toString())
                            startActivity(intent)
                        }

                        override fun onCancel() {}
                    })
                }

                override fun onIndexScrolled(position: Int) {
                    val dialog = ConfirmDialogFragment.newInstance(
                        "",
                        message = getString(R.string.message_delete_recipe),
                        confirmLabel = getString(R.string.title_ok),
                        cancelLabel = getString(R.string.title_cancel)
                    )
                    dialog.setListener(object : ConfirmDialogFragment.ConfirmListener {
                        override fun onPositiveClick() {
                            // Appending an empty string turns a null id into the text "null"
                            // instead of passing a null to the delete call.
                            MyAppication.instance?.database?.deleteDetail(favorites[position]?.id?.toString() + "")
                            // The list is not changed here; the reload event posted next rebuilds
                            // it from the database.
                            RecipeEventBus.getInstance().post(RecipeEventBus.getReloadCode())
                        }

                        override fun onNegativeClick() {}
                    })
                    dialog.a(q(), "dialog")
                }

            })
        x().findViewById<Button>(ViewIds.btnRetry).setOnClickListener(this)
        // Reload the list whenever a favorite has been removed
        RecipeEventBus.getInstance()?.toObservable()?.b(a.b.h.a_2.b())!!.a(a.b.a.b.a_2.a()).a(object : a.b.d.d_2<Int> {
                override fun a(t: Int?) {
                    // Only the reload code triggers a refresh; any other value on the bus is
                    // ignored.
                    if (t == RecipeEventBus.getReloadCode()) {
                        reloadFavorites()
                    }
                }
        })
    }

    fun reloadFavorites() {
        // Clearing first keeps the adapter's shared list identical to the database contents,
        // without duplicates.
        favorites.clear()
        favorites.addAll(MyAppication.instance?.database?.getAllDetails()!!)
        // The adapter holds the same list object, so it only needs a change notice after the
        // refill.
        x().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.c()
        if (favorites.isNotEmpty()) {
            x().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.GONE
        } else {
            x().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.VISIBLE
            x().findViewById<Button>(ViewIds.btnRetry).visibility = View.INVISIBLE
            x().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                    getString(R.string.message_bookmark_empty)
        }
    }
}
