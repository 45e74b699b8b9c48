/*
 * Shows the home-page recipes in a two-column grid, loaded through the request methods inherited
 * from ApiCallFragment. setupViews builds the adapter over the fragment's recipes list and starts
 * the first fetch; onLoadUrl shows the loading indicator. Then logResponse or logError hides it
 * and decides whether the error panel appears. The shared recipes list is what the adapter, the
 * click handler and the empty checks all read, so it must only change through logResponse.
 */
package com.symedor.madrecipes.ideas.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symedor.madrecipes.ideas.ApiCallFragment
import com.symedor.madrecipes.ideas.BaseActivity
import com.symedor.madrecipes.ideas.MyAppication
import com.symedor.madrecipes.ideas.activity.RecipeDetailActivity
import com.symedor.madrecipes.ideas.adapter.HomeRecipeAdapter
import com.symedor.madrecipes.ideas.custom.OnPositionSelectedListener
import com.symedor.madrecipes.ideas.model.Recipe
import com.symedor.madrecipes.ideas.network.ApiClient
import com.symedor.madrecipes.ideas.prefs.AppConstants
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ideas.madrecipes.ideas.R
import kotlinx.android.synthetic.main.fragment_recipes.*

class RecipesFragment : ApiCallFragment() {
    private var rootView: View? = null
    // Readable from outside but set only in setupViews; null until the view has been created.
    var adapter: HomeRecipeAdapter? = null
        private set
    private var recipes: ArrayList<Recipe> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_recipes, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun logResponse(url: String, data: String) {
        super.logResponse(url, data)
        try {
            // The JSON body is read as a list of Recipe. If parsing throws, the catch below keeps
            // the old list, and the empty check after it decides what is shown.
            val model = Gson().fromJson<ArrayList<Recipe>>(data, RecipeListType().type)
            // Each successful fetch replaces the list, so a view made again does not show the
            // recipes twice.
            recipes.clear()
            recipes.addAll(model)
            mRecyclerView.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }

        // The error panel appears only when nothing can be shown, whether the body was empty or
        // unparseable.
        if (recipes.isEmpty()) {
            layout_error.setVisibility(View.VISIBLE)
            tvErrorMessage.setText(getString(R.string.message_no_recipe_found))
        } else {
            layout_error.setVisibility(View.GONE)
        }
        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE
        mRecyclerView.adapter?.notifyDataSetChanged()
        mSwipeRefreshLayout.isRefreshing = false
    }

    override fun logError(url: String, errorMessage: String, statusCode: Int) {
        super.logError(url, errorMessage, statusCode)

        layoutLoading.visibility = View.GONE
        loadingDialog.visibility = View.GONE

        mSwipeRefreshLayout.isRefreshing = false
        // A failed request keeps any recipes already on screen; the panel shows only when the list
        // is empty. Only a 404 passes the server's message to the user, and every other status
        // shows the generic no-recipe text.
        if (recipes.isEmpty()) {
            layout_error.setVisibility(View.VISIBLE)
            tvErrorMessage.setText(if (statusCode == 404) errorMessage else getString(R.string.message_no_recipe_found))

        } else {
            layout_error.setVisibility(View.GONE)
        }
    }

    override fun onLoadUrl(url: String) {
        super.onLoadUrl(url)
        loadingDialog.visibility = View.VISIBLE
    }

    private fun setupViews() {
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif").into(imvLoading)

        mSwipeRefreshLayout.isRefreshing = false
        // Pull-to-refresh is turned off, so after the first load the retry button is the only way
        // to fetch again.
        mSwipeRefreshLayout.isEnabled = false
        // The adapter receives the fragment's own recipes list, which logResponse fills before
        // calling notifyDataSetChanged.
        adapter = HomeRecipeAdapter(activity as BaseActivity, recipes, object : OnPositionSelectedListener {
            override fun onPositionSelected(position: Int) {
                // The detail screen opens only after performAction calls onComplete; on onCancel
                // nothing happens.
                MyAppication.getInstance()?.performAction(object : MyAppication.AppCallback {
                    override fun onComplete() {
                        val intent = Intent(activity, RecipeDetailActivity::class.java)
                        // The position is used directly as an index into recipes.
                        intent.putExtra(AppConstants.instance.detailIdKey, recipes.get(position)?.id)
                        startActivity(intent)
                    }
                    override fun onCancel() {

                    }
                })
            }
        })
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With two columns, a header row takes the full width (span 2), and every other
                // item takes one column, so items sit in pairs.
                return if (adapter?.getItemViewType(position) == adapter?.getHeaderViewType()) 2 else 1
            }
        })
        mRecyclerView.layoutManager = layoutManager
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)//set false to disable nestedScrollingEnabled
        mRecyclerView.adapter = adapter
        // The first load starts here, so recreating the view fetches again and the answer
        // replaces the retained list.
        fetchData(ApiClient.getApiService(activity as BaseActivity).getHomePage(), true)

        // Clicks are routed to onClick below, which matches on the view id.
        btnRetry.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> fetchData(ApiClient.getApiService(activity as BaseActivity).getHomePage(), true)
        }
    }

    // The subclass keeps the generic type ArrayList<Recipe> at runtime, so Gson builds Recipe
    // elements rather than untyped maps.
    class RecipeListType : TypeToken<ArrayList<Recipe>>()

    companion object Factory {
        fun create(): RecipesFragment {
            return RecipesFragment()
        }
    }

}
