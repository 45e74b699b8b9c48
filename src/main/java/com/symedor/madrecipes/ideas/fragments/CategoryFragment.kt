/*
 * Shows the recipe categories returned by the API as a vertical list and opens a category when a
 * row is tapped. Once the view exists, setupViews attaches a CategoryAdapter to the shared recipes
 * list and starts the request. The inherited callbacks then drive the screen: onLoadUrl shows the
 * loading dialog, logResponse parses the body into recipes and refreshes the adapter, and logError
 * hides the loaders. Both result callbacks show the error panel only while recipes is empty, and
 * the retry button sends the same request again.
 */
package com.symedor.madrecipes.ideas.fragments

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.symedor.madrecipes.ideas.ApiCallFragment
import com.symedor.madrecipes.ideas.BaseActivity
import com.symedor.madrecipes.ideas.ResourceIds.ViewIds
import com.symedor.madrecipes.ideas.activity.MainActivity
import com.symedor.madrecipes.ideas.adapter.CategoryAdapter
import com.symedor.madrecipes.ideas.custom.LoadingDialog
import com.symedor.madrecipes.ideas.custom.OnPositionSelectedListener
import com.symedor.madrecipes.ideas.model.Recipe
import com.symedor.madrecipes.ideas.network.ApiClient
import com.symedor.madrecipes.ideas.prefs.AppConstants
import com.ideas.madrecipes.ideas.R

class CategoryFragment: ApiCallFragment() {
    private var rootView: View? = null
    /**
     * This is the same list instance the adapter receives, so it is changed in place
     * (clear/addAll) and never reassigned; a new list would leave the adapter showing the old one.
     */
    private var recipes: ArrayList<Recipe> = ArrayList()

    companion object {
        fun create(): CategoryFragment {
            return CategoryFragment()
        }
    }

    private fun setupViews() {
        // The animated loading image is read from the app's assets by Glide.
        com.bumptech.glide.Glide.with(this).load("file:///android_asset/images/ic_loading.gif")
            .into(requireView().findViewById<ImageView>(ViewIds.imvLoading))
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
        // Pull-to-refresh is turned off, so the result callbacks only reset isRefreshing and never
        // start a refresh.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isEnabled = false
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).layoutManager =
            LinearLayoutManager(activity)
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView), false)
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter =
            CategoryAdapter(activity as BaseActivity, recipes, object : OnPositionSelectedListener {
                override fun onPositionSelected(position: Int) {
                    // The id and name of the tapped category go to MainActivity under the
                    // AppConstants keys, and the name is also passed as the third argument;
                    // because of the !! there, a row with a null name throws on tap.
                    val bundle = Bundle()
                    bundle.putString(AppConstants.instance.categoryIdKey, recipes[position]?.id)
                    bundle.putString(AppConstants.instance.categoryNameKey, recipes[position]?.name)
                    (activity as MainActivity).switchFragment(1, bundle, recipes[position]?.name!!)
                }
            })
        // The request is made only after the adapter is set, so the response fills the list the
        // adapter already holds.
        fetchData(ApiClient.getApiService(activity as BaseActivity).getCategoryList(), true)
        requireView().findViewById<Button>(ViewIds.btnRetry).setOnClickListener(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_category, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * The subclass keeps the generic type ArrayList<Recipe> at runtime, which Gson needs to build
     * Recipe elements.
     */
    class CategoryListToken : com.google.gson.reflect.TypeToken<ArrayList<Recipe>>()

    override fun logResponse(url: String, data: String) {
        super.logResponse(url, data)
        try {
            val token = CategoryListToken().type
            // If parsing or the update fails, the empty catch swallows the exception and recipes
            // keeps its earlier rows. A bad first load therefore leaves the list empty and shows
            // the error panel, while a bad reload after a good one keeps the old rows and hides
            // the panel.
            val recipesList = com.google.gson.Gson().fromJson<ArrayList<Recipe>>(data, token) as ArrayList<Recipe>
            // Each successful load replaces the rows, so a view made again does not show them twice.
            recipes.clear()
            recipes.addAll(recipesList)
            val adapter = requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter
            adapter?.notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                getString(R.string.message_get_category_error)
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.GONE
        }
        /**
         * Both loading indicators are hidden whatever the outcome of the parse.
         */
        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
    }

    override fun logError(url: String, errorMessage: String, code: Int) {
        super.logError(url, errorMessage, code)
        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
        // Existing rows stay visible after a failed reload, and the panel appears only when
        // nothing would be shown.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                if (code == 404) errorMessage else getString(R.string.message_get_category_error)
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.GONE
        }
    }

    override fun onLoadUrl(url: String) {
        super.onLoadUrl(url)
        // The dialog stays visible until logResponse or logError hides it.
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.VISIBLE
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // The check uses R.id.btnRetry, but the listener was attached through ViewIds.btnRetry, so
        // both must name the same id for retry to run.
        if (view.id == R.id.btnRetry) {
            fetchData(ApiClient.getApiService(activity as BaseActivity).getCategoryList(), true)
        }
    }
}
