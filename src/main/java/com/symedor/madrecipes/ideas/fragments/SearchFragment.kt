/*
 * Shows a recipe search screen with results in a two-column grid. Pressing the keyboard's search
 * action resets paging and requests the first page of 20 results for the trimmed input. Scrolling
 * to the bottom requests the next page while hasMore is true. The overridden logResponse and
 * logError callbacks append results, recompute hasMore and switch the loading, empty and error
 * views. Listeners and callbacks share offset, keyword, hasMore and the recipes list, and the
 * adapter reads that same list.
 */
package com.symedor.madrecipes.ideas.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.symedor.madrecipes.ideas.ApiCallFragment
import com.symedor.madrecipes.ideas.BaseActivity
import com.symedor.madrecipes.ideas.MyAppication
import com.symedor.madrecipes.ideas.activity.RecipeDetailActivity
import com.symedor.madrecipes.ideas.adapter.RecipeAdapter
import com.symedor.madrecipes.ideas.custom.EndlessScrollListener
import com.symedor.madrecipes.ideas.custom.LoadingDialog
import com.symedor.madrecipes.ideas.custom.OnPositionSelectedListener
import com.symedor.madrecipes.ideas.model.ListSearchRecipeModel
import com.symedor.madrecipes.ideas.model.Recipe
import com.symedor.madrecipes.ideas.network.ApiClient
import com.symedor.madrecipes.ideas.prefs.AppConstants
import com.symedor.madrecipes.ideas.prefs.AppUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ideas.madrecipes.ideas.R

class SearchFragment : ApiCallFragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in rootView because every later lookup goes through
        // rootView!!, so those calls assume the view has been created.
        rootView = inflater!!.inflate(R.layout.fragment_search, container, false)
        return rootView
    }

    companion object {
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        Glide.with(this)
                .load("file:///android_asset/images/ic_loading.gif")
                .into(rootView!!.findViewById(R.id.imvLoading) as ImageView)

        rootView!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        // Pull-to-refresh is turned off here, and the response callbacks only ever reset
        // isRefreshing to false.
        rootView!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isEnabled = false
        rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(activity, 2)
        ViewCompat.setNestedScrollingEnabled(rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView), false)
        // The adapter gets the same recipes instance, and the code only clears or appends to it,
        // so notifyDataSetChanged is enough to show the changes.
        rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = RecipeAdapter(activity as BaseActivity, recipes, object : OnPositionSelectedListener {
            override fun onPositionSelected(position: Int) {
                val application = MyAppication.getInstance()
                application?.performAction(object : MyAppication.AppCallback {
                    override fun onComplete() {

                        // The tapped position indexes recipes, and the recipe id is passed under
                        // detailIdKey. The detail screen opens only if performAction calls
                        // onComplete.
                        val intent = Intent(activity, RecipeDetailActivity::class.java)
                        intent.putExtra(AppConstants.instance.detailIdKey, recipes[position]?.id)
                        startActivity(intent)
                    }

                    override fun onCancel() {
                        //Do nothing
                    }

                });
            }
        })

        rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : EndlessScrollListener() {
            override fun onReachedBottom() {
                super.onReachedBottom()
                // hasMore stays false until a response sets it, so no paging happens before the
                // first search. The keyword is the one stored at the last search, not the current
                // text. Example: offset goes 0, then 20, then 40.
                if (hasMore) {
                    offset += pageSize
                    fetchData(ApiClient.getApiService(activity as BaseActivity).searchFoodByName(keyword, pageSize, offset), false)
                    // This bottom loading row is hidden again by both logResponse and logError.
                    rootView!!.findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.VISIBLE
                }
            }
        })
        rootView!!.findViewById<EditText>(R.id.edtInputSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // The clear icon is visible only while the field has text.
                if (s.length == 0) {
                    rootView!!.findViewById<ImageView>(R.id.imvClearText).visibility = View.INVISIBLE
                } else {
                    rootView!!.findViewById<ImageView>(R.id.imvClearText).visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        rootView!!.findViewById<EditText>(R.id.edtInputSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled. Returning false for other actions leaves them
                // to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resetting offset and emptying the list before the new keyword keeps pages
                    // from the previous search out of the results.
                    offset = 0
                    recipes.clear()
                    rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
                    val edtInput: EditText = rootView!!.findViewById(R.id.edtInputSearch)

                    // The input is trimmed, and an empty keyword is still sent.
                    keyword = edtInput.text.toString().trim()
                    fetchData(ApiClient.getApiService(activity as BaseActivity).searchFoodByName(keyword, pageSize, offset), true)
                    (activity as BaseActivity).hideKeyboard()
                    return true
                }
                return false
            }
        })
        val button = rootView!!.findViewById(R.id.btnRetry) as Button
        // The retry button and the clear icon both go to onClick.
        button.setOnClickListener(this)
        rootView!!.findViewById<ImageView>(R.id.imvClearText).setOnClickListener(this)
    }

    private var rootView: View? = null
    /**
     * offset is the start index of the most recent page request. It grows by pageSize each time
     * the bottom is reached.
     */
    private var offset = 0
    /**
     * hasMore is true while the server's total is larger than the number of recipes loaded.
     */
    private var hasMore = false
    private var recipes = ArrayList<Recipe>()
    private val pageSize = 20
    private var keyword = ""

    override fun logResponse(url: String, data: String) {
        super.logResponse(url, data)
        try {
            val listSearchRecipeModel = Gson().fromJson(data, ListSearchRecipeModel::class.java)

            // If the parsed list or toTal is null, !! throws and the empty catch swallows it. In
            // that case recipes and hasMore keep their earlier values. Example: with total 45,
            // after two pages size is 40 so hasMore is true; after the third page size is 45 so it
            // is false.
            recipes.addAll(listSearchRecipeModel?.list!!)
            val total = listSearchRecipeModel?.toTal
            hasMore = total!! > recipes.size
            AppUtils.instance.logMessage("isLoadmore : " + listSearchRecipeModel?.toTal + " - " + recipes.size)
            rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }

        // The empty-state message appears whenever no recipes are held after a response, including
        // when parsing failed.
        if (recipes.isEmpty()) {
            rootView!!.findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
            rootView!!.findViewById<TextView>(R.id.tvErrorMessage).text = getString(R.string.message_no_recipe_found)
        } else {
            rootView!!.findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
        }

        rootView!!.findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
        rootView!!.findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter?.notifyDataSetChanged()
        rootView!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
    }

    override fun logError(url: String, errorMessage: String, errorCode: Int) {
        super.logError(url, errorMessage, errorCode)
        rootView!!.findViewById<LinearLayout>(R.id.layoutLoading).visibility = View.GONE
        rootView!!.findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.GONE
        rootView!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false

        if (recipes.isEmpty()) {
            rootView!!.findViewById<RelativeLayout>(R.id.layout_error).visibility = View.VISIBLE
            val errorMessageTW : TextView = rootView!!.findViewById(R.id.tvErrorMessage)
            // A 404 shows the server's message, and other codes show the generic no-recipe text.
            // This happens only when nothing is loaded. Otherwise the error layout is hidden and
            // the results already shown stay.
            if(errorCode == 404) {
                errorMessageTW.text = errorMessage
            } else {
                errorMessageTW.text = getString(R.string.message_no_recipe_found)
            }

        } else {
            rootView!!.findViewById<RelativeLayout>(R.id.layout_error).visibility = View.GONE
        }
    }

    override fun onLoadUrl(url: String) {
        super.onLoadUrl(url)
        // The loading dialog appears on every request and is hidden in both logResponse and
        // logError.
        rootView!!.findViewById<LoadingDialog>(R.id.loadingDialog).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        if (id == R.id.btnRetry) {
            // Retry reuses the stored keyword and the current offset. If a page request failed,
            // offset has already advanced, so the same page is asked for again (for example,
            // offset 20 after the first page).
            fetchData(ApiClient.getApiService(activity as BaseActivity).searchFoodByName(keyword, pageSize, offset), true)
        } else if (id == R.id.imvClearText) {
            val edtInput: EditText = rootView!!.findViewById(R.id.edtInputSearch)
            // Emptying the text fires afterTextChanged, which hides the clear icon. The loaded
            // results are not touched.
            edtInput.setText("")
        }
    }
}
