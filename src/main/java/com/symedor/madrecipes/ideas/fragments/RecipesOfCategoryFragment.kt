/*
 * Shows one category's recipes as a two-column grid that loads in pages of pageSize as the user
 * scrolls, and can switch to a server-side filter chosen in a dialog. setupViews reads the
 * category from the arguments, wires up the adapter, scroll listener and buttons, then requests
 * the first page. logResponse appends each parsed page to the shared recipes list and recomputes
 * hasMore, while logError and onLoadUrl drive the loading, refresh and error views. offset,
 * filterKey and recipes together decide what the next request asks for, so a change of filter
 * resets offset and clears the list first.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.symedor.madrecipes.ideas.ApiCallFragment
import com.symedor.madrecipes.ideas.BaseActivity
import com.symedor.madrecipes.ideas.MyAppication
import com.symedor.madrecipes.ideas.ResourceIds.ViewIds
import com.symedor.madrecipes.ideas.activity.MainActivity
import com.symedor.madrecipes.ideas.activity.RecipeDetailActivity
import com.symedor.madrecipes.ideas.adapter.RecipeAdapter
import com.symedor.madrecipes.ideas.custom.CategoryFilterFragment
import com.symedor.madrecipes.ideas.custom.CategoryFilterFragment.CategorySelectListener
import com.symedor.madrecipes.ideas.custom.EndlessScrollListener
import com.symedor.madrecipes.ideas.custom.LoadingDialog
import com.symedor.madrecipes.ideas.custom.OnPositionSelectedListener
import com.symedor.madrecipes.ideas.model.Filter
import com.symedor.madrecipes.ideas.model.ListRecipeModel
import com.symedor.madrecipes.ideas.model.Recipe
import com.symedor.madrecipes.ideas.network.ApiClient
import com.symedor.madrecipes.ideas.prefs.AppConstants
import com.symedor.madrecipes.ideas.prefs.AppUtils
import com.google.gson.Gson
import com.ideas.madrecipes.ideas.R

class RecipesOfCategoryFragment : ApiCallFragment() {
    private var rootView: View? = null

    /**
     * The last parsed response; its fillter list is what the filter dialog is built from, so
     * logResponse keeps it filled even when a page brings no filters.
     */
    private var recipeListModel: ListRecipeModel? = null

    /**
     * Handed to RecipeAdapter as this same instance, so it is only cleared and appended to;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private var recipes: ArrayList<Recipe> = arrayListOf()

    /**
     * Index of the first recipe the next request asks for: 0 for the first page, then 20, 40 and
     * so on as pages load.
     */
    private var offset: Int = 0

    /**
     * Set from each response as total greater than the number of recipes held; the scroll listener
     * fetches another page only while it is true.
     */
    private var hasMore = false

    /**
     * The last non-empty filter list any response brought.
     */
    private var filters: ArrayList<Filter> = arrayListOf()

    private var categoryId: String = ""

    /** The filter last chosen, or null while the whole category is shown. */
    private var filterKey: String? = null

    private val pageSize: Int = 20

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_recipes_of_category, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Parses the JSON text it receives as a ListRecipeModel page and appends it to recipes.
     * Example with total 45: after the first page 20 are held, so hasMore is true; after the third
     * page 45 are held and it becomes false.
     */
    override fun logResponse(url: String, data: String) {
        super.logResponse(url, data)

        AppUtils.instance.logMessage("listRecipesModel data : $data")
        try {
            recipeListModel = Gson().fromJson(data, ListRecipeModel::class.java)
            AppUtils.instance.logMessage("listRecipesModel  : ${recipeListModel?.list}")
            // A null list or total makes the !! throw; the catch then only hides the filter icon,
            // and the empty check, loading and refresh resets below still run.
            recipes.addAll(recipeListModel?.list!!)

            val toTal = recipeListModel?.toTal!!
            hasMore = toTal > recipes.size
            // keep the previous filters when the response brings none
            if (recipeListModel?.fillter != null) {
                if (recipeListModel?.fillter?.isNotEmpty()!!) {
                    this.filters = recipeListModel?.fillter as ArrayList<Filter>
                } else {
                    // Writing the saved filters back into the model matters because the filter
                    // button reads recipeListModel.fillter, not the filters field.
                    recipeListModel?.fillter = this.filters
                }
            } else {
                recipeListModel?.fillter = this.filters
            }
            AppUtils.instance.logMessage("isLoadmore : ${recipeListModel?.toTal} - ${recipes.size}")
            // The filter icon stays visible only while some filter is known, whether from this
            // response or an earlier one.
            val isShowFilter = recipeListModel?.fillter?.isNotEmpty() == true
            requireView().findViewById<ImageView>(ViewIds.imvFilter).visibility =
                if (isShowFilter) View.VISIBLE else View.GONE

            requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()

        } catch (e: Exception) {
            requireView().findViewById<ImageView>(ViewIds.imvFilter).visibility = View.GONE
        }
        // The error view with the no-recipe message appears only when nothing has been loaded at
        // all, which includes a first page that failed to parse.
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                getString(R.string.message_no_recipe_found)
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility =
                View.GONE
        }
        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
    }

    /**
     * Hides every loading indicator; the error view replaces the grid only when no recipe is held,
     * so a failed later page leaves the recipes already loaded on screen.
     */
    override fun logError(url: String, errorMessage: String, errorCode: Int) {
        super.logError(url, errorMessage, errorCode)
        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility = View.GONE
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
        if (recipes.isEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility =
                View.VISIBLE

            when (errorCode) {
                // For 404 the server's message is shown as it is; any other code shows the generic
                // no-recipe text instead.
                404 -> {
                    requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text = errorMessage
                }
                else -> {
                    requireView().findViewById<TextView>(ViewIds.tvErrorMessage).text =
                        getString(R.string.message_no_recipe_found)
                }
            }

        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.layout_error).visibility =
                View.GONE
        }
    }

    override fun onLoadUrl(url: String) {
        super.onLoadUrl(url)
        // The dialog shown here is hidden again by logResponse or logError.
        requireView().findViewById<LoadingDialog>(ViewIds.loadingDialog).visibility = View.VISIBLE
    }

    fun setupViews() {
        // A missing category id argument makes the !! throw, so the fragment must be created with
        // one.
        categoryId = arguments?.getString(AppConstants.instance.getCategoryIdKey())!!
        requireView().findViewById<TextView>(ViewIds.tvTitle).text =
            arguments?.getString(AppConstants.instance.getCategoryNameKey())
        Glide.with(this).load("file:///android_asset/images/ic_loading.gif")
            .into(requireView().findViewById<ImageView>(ViewIds.imvLoading))
        // Pull-to-refresh is switched off; the layout is only used for its refreshing flag, which
        // each response resets.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isRefreshing =
            false
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.mSwipeRefreshLayout).isEnabled =
            false

        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).layoutManager =
            GridLayoutManager(activity, 2)
        ViewCompat.setNestedScrollingEnabled(
            requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView), false
        )

        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter =
            RecipeAdapter(activity as BaseActivity, recipes, object : OnPositionSelectedListener {
                override fun onPositionSelected(position: Int) {
                    // Opening the detail screen waits for the application callback; on cancel the
                    // tap is ignored.
                    MyAppication.instance?.performAction(object : MyAppication.AppCallback {
                        override fun onComplete() {
                            val intent =
                                Intent(activity, RecipeDetailActivity::class.java)
                            intent.putExtra(
                                AppConstants.instance.getDetailIdKey(), recipes[position]?.id
                            )
                            startActivity(intent)
                        }

                        override fun onCancel() {

                        }
                    })

                }
            })
        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView)
            .addOnScrollListener(object : EndlessScrollListener() {
                // offset advances by one page before the request, so recipesPage asks for the next
                // 20 with the current filter or category; while hasMore is false nothing is
                // fetched and the loading strip stays hidden.
                override fun onReachedBottom() {
                    super.onReachedBottom()
                    AppUtils.instance.logMessage("addOnScrollListener : $hasMore")
                    if (hasMore) {
                        offset += pageSize
                        fetchData(recipesPage(), false)
                        requireView().findViewById<LinearLayout>(ViewIds.layoutLoading).visibility =
                            View.VISIBLE
                    }
                }
            })
        // A view made again starts from the first page, so the retained list is not shown twice.
        offset = 0
        recipes.clear()
        fetchData(recipesPage(), true)
        requireView().findViewById<Button>(ViewIds.btnRetry).setOnClickListener(this)

        requireView().findViewById<ImageView>(ViewIds.imvBack).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.imvFilter).setOnClickListener(this)
    }

    /** The page at the current offset, of the chosen filter's recipes or else the category's. */
    private fun recipesPage() = ApiClient.getApiService(activity as BaseActivity).let {
        if (filterKey == null) it.getFoodByCategory(categoryId, pageSize, offset)
        else it.filterFood(categoryId, filterKey, pageSize, offset)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btnRetry -> {
                // Retry reloads with the current offset and filter and does not clear the list, so a
                // retried page is appended to what is there.
                fetchData(recipesPage(), true)
            }
            // Assumes the host is MainActivity; any other host makes the cast throw.
            R.id.imvBack -> {
                (activity as MainActivity).onBackPressed()
            }
            R.id.imvFilter -> {
                // The filters reach the dialog as their toString text; when the model has no
                // filter list, no dialog is created and the tap does nothing.
                val categoryFilterFragment = recipeListModel?.fillter?.toString()
                    ?.let { CategoryFilterFragment.newInstance(it, categoryId) }
                categoryFilterFragment?.setListener(object : CategorySelectListener {
                    override fun onSelected(key: String) {
                        categoryFilterFragment?.dismiss()
                        // The list is emptied and the offset reset before the filtered request, so
                        // its results replace the old ones from their first page.
                        offset = 0
                        filterKey = key
                        recipes.clear()
                        requireView().findViewById<RecyclerView>(ViewIds.mRecyclerView).adapter?.notifyDataSetChanged()
                        // filterKey is already set at this point, so this request matches what
                        // recipesPage would build, and later pages and retries keep using this
                        // filter.
                        fetchData(
                            ApiClient.getApiService(activity as BaseActivity)
                                .filterFood(categoryId, key, pageSize, offset), true
                        )
                    }
                })
                categoryFilterFragment?.show(fragmentManager, "filter")
            }

        }
    }
}
