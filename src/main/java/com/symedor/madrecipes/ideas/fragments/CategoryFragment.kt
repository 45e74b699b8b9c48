package com.symedor.madrecipes.ideas.fragments

import android.os.Bundle
import android.support.v4.view.s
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
    private var recipes: ArrayList<Recipe> = ArrayList()

    companion object {
        fun create(): CategoryFragment {
            return CategoryFragment()
        }
    }

    private fun setupViews() {
        com.a.a.c_2.a(this).a("file:///android_asset/images/ic_loading.gif")
            .a(x().findViewById<ImageView>(ViewIds.imvLoading))
        x().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
        // Pull-to-refresh is disabled; a new request comes only from the retry button.
        x().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isEnabled = false
        x().findViewById<RecyclerView>(ViewIds.mRecyclerView).layoutManager =
            LinearLayoutManager(o())
        s.c(x().findViewById<RecyclerView>(ViewIds.mRecyclerView), false)
        x().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter =
            CategoryAdapter(o() as BaseActivity, recipes, object : OnPositionSelectedListener {
                override fun onPositionSelected(position: Int) {
                    val bundle = Bundle()
                    // The id and name travel to the next screen under the keys from AppConstants,
                    // and destination 1 must read the same keys.
                    bundle.putString(AppConstants.instance.categoryIdKey, recipes[position]?.id)
                    bundle.putString(AppConstants.instance.categoryNameKey, recipes[position]?.name)
                    (o() as MainActivity).switchFragment(1, bundle, recipes[position]?.name!!)
                }
            })
        // The request starts as soon as the views are set up, and its result arrives in
        // logResponse or logError.
        fetchData(ApiClient.getApiService(o() as BaseActivity).getCategories(), true)
        x().findViewById<Button>(ViewIds.btnRetry).setOnClickListener(this)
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

    class CategoryListToken : com.google.a.c.a_2<ArrayList<Recipe>>()

    override fun logResponse(url: String, data: String) {
        super.logResponse(url, data)
        try {
            // The token subclass keeps the generic type ArrayList<Recipe> at runtime so the JSON
            // parser can build Recipe elements.
            val token = CategoryListToken().b()
            val recipesList = com.google.a.e_2().a(data, token) as ArrayList<Recipe>
            // Rows are appended, never replaced, so a second successful load after a retry adds
            // its rows after the ones already shown.
            recipes.addAll(recipesList)
            val adapter = x().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter
            adapter?.c()
        } catch (ignored: Exception) {
        }
        /**
         * The error panel depends only on whether any rows are held, so a bad payload after a good
         * one leaves the old list visible.
         */
        if (recipes.isEmpty()) {
            x().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.VISIBLE
            x().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                getString(R.string.message_get_category_error)
        } else {
            x().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.GONE
        }
        x().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE
        x().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        x().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.c()
        x().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
    }

    override fun logError(url: String, errorMessage: String, code: Int) {
        super.logError(url, errorMessage, code)
        x().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE
        x().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        x().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
        // An error keeps whatever rows were already loaded and shows the panel only when nothing
        // has been loaded yet.
        if (recipes.isEmpty()) {
            x().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.VISIBLE
            x().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                if (code == 404) errorMessage else getString(R.string.message_get_category_error)
        } else {
            x().findViewById<RelativeLayout>(ViewIds.layout_error).visibility = View.GONE
        }
    }

    override fun onLoadUrl(url: String) {
        super.onLoadUrl(url)
        // The loading overlay shown here is hidden again by both logResponse and logError.
        x().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.VISIBLE
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // The click listener is this fragment, so a tap on the retry button sends the same
        // categories request again.
        if (view.id == R.id.btnRetry) {
            fetchData(ApiClient.getApiService(o() as BaseActivity).getCategories(), true)
        }
    }
}
