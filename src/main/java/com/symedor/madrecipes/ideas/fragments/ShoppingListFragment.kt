/*
 * Shows the recipe details stored in the app database as a list, with an empty-list message when
 * there are none. setupViews runs once the view exists. It fills the shared details list, attaches
 * an adapter over that same list and subscribes to the event bus. Tapping an entry runs the
 * application's performAction callback and then opens the detail screen with that entry's id.
 * Confirming a delete removes the row and emits the shopping-list event, which the subscription
 * turns into reloadDetails. The subscription lasts from onViewCreated until onDestroyView disposes
 * it.
 */
package com.symedor.madrecipes.ideas.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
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
import com.symedor.madrecipes.ideas.activity.RecipeDetailActivity
import com.symedor.madrecipes.ideas.adapter.ShoppingListAdapter
import com.symedor.madrecipes.ideas.custom.ConfirmDialogFragment
import com.symedor.madrecipes.ideas.custom.PositionChangeListener
import com.symedor.madrecipes.ideas.custom.RecipeEventBus
import com.symedor.madrecipes.ideas.model.Detail
import com.symedor.madrecipes.ideas.prefs.AppConstants
import com.symedor.madrecipes.ideas.prefs.AppUtils
import com.ideas.madrecipes.ideas.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ShoppingListFragment : ApiCallFragment() {

    private var rootView: View? = null
    /**
     * The single list shared with the adapter. Every load clears and refills this object instead
     * of replacing it, so the adapter always reads the current rows.
     */
    private val details: ArrayList<Detail> = arrayListOf()
    /**
     * Kept so onDestroyView can dispose it. Each run of setupViews assigns a new subscription
     * here.
     */
    private var reloadSubscription: Disposable? = null

    companion object {
        fun newInstance(): ShoppingListFragment {
            return ShoppingListFragment()
        }
    }

    /**
     * The inflated root is stored and returned. Later code finds its views through requireView
     * rather than through this field.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_shopping_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Must run only after onCreateView has returned a view, because every lookup goes through
     * requireView, which throws when there is no view.
     */
    fun setupViews() {
        // Pull-to-refresh is switched off. Reloads come only from bus events.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
            .isRefreshing = false
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
            .isEnabled = false

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
            .layoutManager = LinearLayoutManager(activity)
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.mRecyclerView), false)
        AppUtils.instance.addDivider(
            requireView().findViewById(R.id.mRecyclerView),
            activity as BaseActivity,
            LinearLayoutManager.VERTICAL
        )

        // The double-bang throws if the application instance, its database or the detail list is
        // null. The screen therefore never starts with a partial list. A view made again refills
        // the list rather than adding to it.
        details.clear()
        details.addAll(MyAppication.getInstance()?.getDatabase()?.allDetails!!)

        // With no entries, the error layout is shown with the retry button hidden and the
        // empty-list message in place of an error. reloadDetails repeats this block, so both must
        // be changed together.
        if (details.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility =
                View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility =
                View.VISIBLE
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            requireView().findViewById<Button>(R.id.btnRetry).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvErrorMessage).text =
                getString(R.string.message_shopping_list_empty)
        }

        // The adapter receives the details object itself, not a copy, which is what lets
        // reloadDetails refresh it with a plain notify.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter =
            ShoppingListAdapter(activity as BaseActivity, details, object :
                PositionChangeListener {
                override fun onIndexSelected(position: Int) {
                    // Navigation waits for the application callback's onComplete. If the callback is
                    // cancelled, nothing opens.
                    MyAppication.getInstance()?.performAction(object : MyAppication.AppCallback{
                        override fun onComplete() {
                            val intent = Intent(activity, RecipeDetailActivity::class.java)
                            // The position is read only when onComplete fires, so it indexes the list
                            // as it is then. A reload in between can point it at a different
                            // entry.
                            intent.putExtra(AppConstants.instance.getDetailIdKey(), details[position].id?.toString())
                            startActivity(intent)
                        }

                        override fun onCancel() {

                        }
                    })
                }

                // The dialog is built with an empty title. The delete happens only in
                // onPositiveClick, and cancelling does nothing.
                override fun onDeleteSelected(position: Int) {
                    ConfirmDialogFragment.newInstance(
                        "",
                        getString(R.string.message_delete_recipe),
                        getString(R.string.title_ok),
                        getString(R.string.title_cancel)
                    ).run {
                        setListener(object : ConfirmDialogFragment.ConfirmListener {
                            override fun onPositiveClick() {
                                MyAppication.getInstance()?.let {
                                    it.run {
                                        // a missing id is passed on as the text "null"
                                        this.getDatabase()?.deleteDetail(details[position].id?.toString() + "")
                                    }
                                }
                                // This event is the signal the subscription below
                                // listens for, so every confirmed delete reloads this list.
                                RecipeEventBus.getInstance().emitCount(RecipeEventBus.getShoppingListChangedEvent())
                            }

                            override fun onNegativeClick() {

                            }

                        })
                        // Shown through this fragment's fragmentManager under the tag "dialog".
                        show(this@ShoppingListFragment.fragmentManager, "dialog")
                    }
                }

            })

        // Passing this requires the fragment to act as the button's click listener.
        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(this)

        // reload the list whenever the event bus emits the shopping-list event
        reloadSubscription = RecipeEventBus.getInstance().getCountObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only the shopping-list event triggers a reload. Any other event is ignored
                // here.
                if (it == RecipeEventBus.getShoppingListChangedEvent()) {
                    reloadDetails()
                }
            }
    }

    /**
     * Disposing here stops bus events from reaching reloadDetails after the view is gone, where
     * requireView would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        reloadSubscription?.dispose()
    }

    /**
     * Refills the shared list from the database and redraws. As in setupViews, the double-bang
     * throws if any link to the list is null. For example, deleting one of three entries leaves
     * two rows and keeps the error layout hidden. Deleting the last entry leaves zero rows and
     * shows the empty-list message.
     */
    fun reloadDetails() {
        details.clear()
        details.addAll(MyAppication.getInstance()?.getDatabase()?.allDetails!!)

        // This must follow the refill, because the adapter reads details directly and only redraws
        // when notified.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()

        if (details.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility =
                View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_error).visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.btnRetry).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvErrorMessage).text =
                getString(R.string.message_shopping_list_empty)
        }
    }
}
