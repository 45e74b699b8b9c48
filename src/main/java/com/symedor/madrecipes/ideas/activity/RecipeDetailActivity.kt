/*
 * Shows one recipe's detail screen. loadRecipe reads the recipe id from the intent and checks the
 * local database. If the recipe is stored, it renders it at once. Otherwise it requests it from
 * the API, and onDataLoaded parses the JSON reply into a Detail. Both paths end in showDetail,
 * which fills the image, name, description, timing info, ingredient sections and method page, then
 * decides whether to show a banner ad. The options menu item saves or deletes the current Detail
 * in the database, and its icon shows which action applies.
 */
package com.symedor.madrecipes.ideas.activity

import android.content.res.AssetManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.symedor.madrecipes.ideas.BaseActivity
import com.symedor.madrecipes.ideas.MyAppication
import com.symedor.madrecipes.ideas.ResourceIds.ViewIds
import com.symedor.madrecipes.ideas.adapter.IngredientAdapter
import com.symedor.madrecipes.ideas.custom.ConfirmDialogFragment
import com.symedor.madrecipes.ideas.custom.LoadingDialog
import com.symedor.madrecipes.ideas.custom.RecipeEventBus
import com.symedor.madrecipes.ideas.model.Detail
import com.symedor.madrecipes.ideas.model.Info
import com.symedor.madrecipes.ideas.model.ShoppingList
import com.symedor.madrecipes.ideas.network.ApiClient
import com.symedor.madrecipes.ideas.prefs.AppConstants
import com.symedor.madrecipes.ideas.prefs.AppUtils
import com.symedor.madrecipes.ideas.prefs.Preferences
import com.google.gson.reflect.TypeToken
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.ideas.madrecipes.ideas.R
import java.nio.charset.Charset
import org.json.JSONObject
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class RecipeDetailActivity : BaseActivity() {

    /**
     * Read from the intent in loadRecipe; the database checks, API calls and retry all unwrap it
     * with !!, so the screen needs this extra to be present.
     */
    var recipeId: String? = null
    /**
     * Set either from the database or from the parsed API reply; stays null until one of them
     * succeeds, and the save action in onOptionsItemSelected only inserts it when it is not null.
     */
    private var detail: Detail? = null
    /**
     * Raw string values from the last API reply, copied one by one into a new Detail in
     * onDataLoaded.
     */
    private var id: String? = null
    private var name: String? = null
    private var image: String? = null
    private var time_detail: String? = null
    private var description: String? = null
    private var ingredients: String? = null
    private var method: String? = null
    /**
     * Copied from the detail's name in showDetail and written back into the toolbar title after
     * save, delete and ad callbacks.
     */
    var recipeTitle: String? = ""

    /**
     * Stays null until onCreateOptionsMenu runs, so setIcon calls made before that do nothing and
     * the icon is set there instead.
     */
    private var menuItem: MenuItem? = null
    /**
     * Created in loadRecipe before showDetail can run, because showDetail adds one section per
     * shopping list to it.
     */
    private var ingredientAdapter: SectionedRecyclerViewAdapter? = null

    private var adView: AdView? = null

    /**
     * Renders a Detail into the views; called from loadRecipe for stored recipes and from
     * onDataLoaded for fetched ones.
     */
    private fun showDetail(detail: Detail?) {

        AppUtils.instance.logMessage("detal: $detail")

        // Hides any error layout left by an earlier failed request.
        val layoutError: RelativeLayout = findViewCached(ViewIds.layout_error) as RelativeLayout
        layoutError.visibility = View.GONE

        recipeTitle = detail?.name

        findViewCached(ViewIds.mToolbar)?.let { toolbar ->
            val tvTitle = toolbar.findViewById<TextView>(ViewIds.toolbar_title)
            tvTitle?.let {
                it.text = recipeTitle
            }
        }

        // Shows the no-image drawable both while the picture loads and when it fails.
        val options = com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image)

        // Load image với Glide
        val glideRequest = when {
            // An empty image value skips the URL building and loads only the placeholder drawable.
            detail?.image.isNullOrEmpty() -> com.bumptech.glide.Glide.with(this).load(R.drawable.ic_no_image)
            else -> com.bumptech.glide.Glide.with(this).applyDefaultRequestOptions(options)
                .load(buildString {
                    when {
                        detail?.image?.startsWith("http") == true -> append("")
                        detail?.image?.contains("www.") == true -> append("https:")
                        else -> append(Preferences.instance.getString(this@RecipeDetailActivity, Preferences.instance.getSourceKey()))
                    }
                    append(detail?.image)
                })
        }

        glideRequest.into(findViewCached(ViewIds.imvRecipe) as ImageView)

        (findViewCached(ViewIds.tvRecipeName) as TextView?)?.text = detail?.name ?: ""

        (findViewCached(ViewIds.tvDescription) as TextView?)?.text = detail?.description?.let {
            // The description is HTML. Both the raw text and the rendered Spanned are trimmed so
            // that surrounding whitespace and trailing line breaks do not show.
            val text = it.trim()
            // From Android N the flag-taking overload is used; older versions only have the
            // one-argument form.
            val spannedText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            else Html.fromHtml(text)
            spannedText.trim()
        } ?: ""

        // timeDetail holds a JSON object parsed into Info; each missing field shows as empty text.
        if (!detail?.timeDetail.isNullOrEmpty()) {
            val gson = com.google.gson.Gson()
            val info: Info? = gson.fromJson(detail?.timeDetail, Info::class.java)
            if (info != null) {
                (findViewCached(ViewIds.tvTotalTime) as TextView).text = info.total ?: ""
                (findViewCached(ViewIds.tvPrepTime) as TextView).text = info.pre ?: ""
                (findViewCached(ViewIds.tvBakeTime) as TextView).text = info.bake ?: ""
                (findViewCached(ViewIds.tvServes) as TextView).text = info.serves ?: ""
                (findViewCached(ViewIds.tvSkill) as TextView).text = info.skill ?: ""
                (findViewCached(ViewIds.tvDiet) as TextView).text = info.diet ?: ""
            }
        }

        // ingredients holds a JSON array of ShoppingList objects; each becomes one adapter
        // section, in array order.
        if (!detail?.ingredients.isNullOrEmpty()) {
            val gson = com.google.gson.Gson()
            // The TypeToken keeps the generic ArrayList<ShoppingList> type so that Gson builds
            // ShoppingList elements.
            val token = object : TypeToken<ArrayList<ShoppingList>>() { }.type
            var shoppingLists: ArrayList<ShoppingList> = gson.fromJson(detail?.ingredients, token)
            for (item in shoppingLists) {
                ingredientAdapter?.addSection(IngredientAdapter(this, item))
            }
            ingredientAdapter?.notifyDataSetChanged()
        }

        // Loads the HTML template from assets/json/Detail_method.html and replaces its
        // detail_method token with the method text before loading it into the web view.
        var content = assets?.readAssetFile("json", "Detail_method.html") + ""
        content = content.replace("detail_method", detail?.method + "")
        (findViewCached(ViewIds.wvDetails) as WebView).loadDataWithBaseURL("", content, "text/html", "utf-8", "")

        // Runs after the content is filled so the ad container state matches the current network
        // state.
        updateAdsVisibility()
    }

    /**
     * Reads the whole asset into memory and decodes it with the platform default charset; use
     * closes the stream even if reading throws.
     */
    fun AssetManager.readAssetFile(subdirectory: String, filename: String): String {
        return open("$subdirectory/$filename").use { ins ->
            String(ins.readBytes(), Charset.defaultCharset())
        }
    }

    /**
     * Prepares the adapter and views and starts loading the recipe; onCreate calls it after
     * setContentView so the view lookups resolve.
     */
    private fun loadRecipe() {

        var from = intent?.extras?.get(AppConstants.instance.getFromKey())
        // Any value under the from key resets the ad click counter, so onToolbarClicked starts
        // counting from zero again.
        if (from != null) {
            Preferences.instance.putInt(this, Preferences.instance.getAdsCountKey(), 0)
        }

        ingredientAdapter = SectionedRecyclerViewAdapter()
        recipeId = intent?.extras?.getString(AppConstants.instance.getDetailIdKey())
        // A stored recipe is shown without a network call; otherwise the API request below is
        // made.
        if (MyAppication.getInstance()?.database!!.hasDetail(recipeId!!)) {
            detail = MyAppication.getInstance()?.database?.loadDetail(recipeId!!)
            showDetail(detail)
            menuItem?.setIcon(R.drawable.ic_close)
        } else {
            menuItem?.setIcon(R.drawable.ic_save)
            // The reply comes back through onLoadStart, then onDataLoaded or logError.
            val call = ApiClient.getApiService(this).getFoodDetail(recipeId!!, AppConstants.instance.getLimit())
            callApi(call, true)
        }

        (findViewCached(ViewIds.mRecyclerViewIngredient) as RecyclerView).layoutManager = LinearLayoutManager(this)
        // Turns off nested scrolling so the ingredient list does not scroll on its own inside its
        // parent layout.
        ViewCompat.setNestedScrollingEnabled(findViewCached(ViewIds.mRecyclerViewIngredient) as RecyclerView, false)

        (findViewCached(ViewIds.mRecyclerViewIngredient) as RecyclerView).adapter = ingredientAdapter

        (findViewCached(ViewIds.wvDetails) as WebView).webChromeClient = WebChromeClient()
        (findViewCached(ViewIds.wvDetails) as WebView).settings.javaScriptEnabled = true

        //set click listener
        findViewCached(ViewIds.mToolbar)!!.setOnClickListener(this)
        (findViewCached(ViewIds.btnRetry) as Button).setOnClickListener(this)
        (findViewCached(ViewIds.tvIngredient) as TextView).setOnClickListener(this)
        (findViewCached(ViewIds.tvMethod) as TextView).setOnClickListener(this)

        restoreAdsModel()
    }

    /**
     * Does nothing when the ads model has no footer id. Otherwise it builds a smart banner with
     * that id, starts loading it and adds it to the ads container.
     */
    private fun loadAdView() {
        val idFooter = MyAppication.getInstance()?.adsModel?.google?.idFooter
        if (idFooter.isNullOrEmpty()) return
        adView = AdView(this)
        adView?.adSize = AdSize.SMART_BANNER
        adView?.adUnitId = MyAppication.getInstance()?.adsModel?.google?.idFooter
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        val adsLayout = findViewCached(ViewIds.adsContainer) as LinearLayout?
        adsLayout?.addView(adView)
    }

    //receive event
    override fun onLoadStart(url: String) {
        super.onLoadStart(url)
        val loadingDialog = findViewCached(ViewIds.loadingDialog) as LoadingDialog
        loadingDialog.visibility = View.VISIBLE
    }

    /**
     * Hides the overlay and builds a Detail from the reply. getString throws if any of the seven
     * keys is missing; for example, a reply without method goes to the catch block and shows the
     * load error.
     */
    override fun onDataLoaded(url: String, data: String) {
        super.onDataLoaded(url, data)
        val loadingDialog = findViewCached(ViewIds.loadingDialog) as LoadingDialog
        loadingDialog.visibility = View.GONE

        try {
            val jsonObject = JSONObject(data)
            id = jsonObject.getString("id")
            name = jsonObject.getString("name")
            image = jsonObject.getString("image")
            time_detail = jsonObject.getString("time_detail")
            description = jsonObject.getString("description")
            ingredients = jsonObject.getString("ingredients")
            method = jsonObject.getString("method")

            detail = Detail()
            detail?.id = id
            detail?.name = name
            detail?.image = image
            detail?.timeDetail = time_detail
            detail?.description = description
            detail?.ingredients = ingredients
            detail?.method = method

            showDetail(detail!!)

        } catch (ex: Exception) {
            showErrorMessage(getString(R.string.title_load_data_error))
        }
    }

    /**
     * Network failures hide the overlay and show the message passed in, so btnRetry can send the
     * request again.
     */
    override fun logError(url: String, errorMessage: String, code: Int) {
        super.logError(url, errorMessage, code)
        val loadingDialog = findViewCached(ViewIds.loadingDialog) as LoadingDialog
        loadingDialog.visibility = View.GONE

        showErrorMessage(errorMessage)
    }

    /**
     * Created on first use by findViewCached and kept for the activity's lifetime.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Looks a view up once and returns the stored instance afterwards. A null result is stored
     * too, but a null hit falls through to findViewById again, so a missing view is looked up on
     * every call.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var mView = viewCache!![id]
        if (mView == null) {
            mView = findViewById(id)
            viewCache!![id] = mView
        }
        return mView
    }

    /**
     * Shows the error layout over the content with the divider color as background and puts the
     * message in it; btnRetry hides it again.
     */
    fun showErrorMessage(message: String) {
        AppUtils.instance.logMessage("showErrorMessage : $message")
        val layoutError: RelativeLayout = findViewCached(ViewIds.layout_error) as RelativeLayout
        layoutError.visibility = View.VISIBLE
        // From Android M the theme-aware getColor overload is used; older versions use the
        // one-argument form.
        val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(R.color.color_divider2, theme) else resources.getColor(R.color.color_divider2)
        layoutError.setBackgroundColor(color)

        val tvMessage: TextView = findViewCached(ViewIds.tvErrorMessage) as TextView
        tvMessage.text = message
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Ids are compared against R.id values, while the views are fetched through ViewIds.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view.getId()) {
            // Sends the same detail request as loadRecipe's network path, without checking the
            // database first.
            R.id.btnRetry -> {
                val layoutError: RelativeLayout = findViewCached(ViewIds.layout_error) as RelativeLayout
                layoutError.visibility = View.GONE

                val call = ApiClient.getApiService(this).getFoodDetail(recipeId!!, AppConstants.instance.getLimit())
                callApi(call, true)
            }
            // Shows the ingredient list and hides the method page. It colors the ingredient label
            // and underline with the primary color and the method ones with the plain text color;
            // the tvMethod branch does the reverse.
            R.id.tvIngredient -> {
                (findViewCached(ViewIds.mRecyclerViewIngredient) as RecyclerView).visibility = View.VISIBLE
                (findViewCached(ViewIds.wvDetails) as WebView).visibility = View.GONE

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    (findViewCached(ViewIds.tvIngredient) as TextView).setTextColor( resources.getColor(R.color.colorPrimary, theme) )
                    (findViewCached(ViewIds.tvMethod) as TextView).setTextColor( resources.getColor(R.color.text_color, theme) )
                    findViewCached(ViewIds.viewIngredient)!!.setBackgroundColor( resources.getColor(R.color.colorPrimary, theme) )
                    findViewCached(ViewIds.viewMethod)!!.setBackgroundColor( resources.getColor(R.color.text_color, theme) )
                } else {
                    (findViewCached(ViewIds.tvIngredient) as TextView).setTextColor( resources.getColor(R.color.colorPrimary) )
                    (findViewCached(ViewIds.tvMethod) as TextView).setTextColor( resources.getColor(R.color.text_color) )
                    findViewCached(ViewIds.viewIngredient)!!.setBackgroundColor( resources.getColor(R.color.colorPrimary) )
                    findViewCached(ViewIds.viewMethod)!!.setBackgroundColor( resources.getColor(R.color.text_color) )
                }
            }
            R.id.tvMethod -> {
                (findViewCached(ViewIds.mRecyclerViewIngredient) as RecyclerView).visibility = View.GONE
                (findViewCached(ViewIds.wvDetails) as WebView).visibility = View.VISIBLE

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    (findViewCached(ViewIds.tvIngredient) as TextView).setTextColor(resources.getColor(R.color.text_color, theme))
                    (findViewCached(ViewIds.tvMethod) as TextView).setTextColor(resources.getColor(R.color.colorPrimary, theme))
                    findViewCached(ViewIds.viewIngredient)!!.setBackgroundColor( resources.getColor(R.color.text_color, theme) )
                    findViewCached(ViewIds.viewMethod)!!.setBackgroundColor( resources.getColor(R.color.colorPrimary, theme) )
                } else {
                    (findViewCached(ViewIds.tvIngredient) as TextView).setTextColor(resources.getColor( R.color.text_color))
                    (findViewCached(ViewIds.tvMethod) as TextView).setTextColor(resources.getColor(R.color.colorPrimary))
                    findViewCached(ViewIds.viewIngredient)!!.setBackgroundColor( resources.getColor(R.color.text_color) )
                    findViewCached(ViewIds.viewMethod)!!.setBackgroundColor( resources.getColor(R.color.colorPrimary) )
                }
            }
            // Delegates to onToolbarClicked, which counts clicks toward showing an ad.
            R.id.mToolbar -> {
                onToolbarClicked()
            }
        }
    }

    /**
     * setContentView must run before the toolbar lookup and loadRecipe, or findViewCached would
     * find no views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipe_detail)

        setSupportActionBar(findViewCached(ViewIds.mToolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is shown in the custom toolbar_title view instead of the action bar's own
        // title.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        loadRecipe()
    }

    /**
     * The action_search item serves as the save/delete toggle; its icon is close when the recipe
     * is stored and save when it is not.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main_menu, menu)
        menuItem = menu.findItem(R.id.action_search)
        if (MyAppication.getInstance()?.database!!.hasDetail(recipeId!!)) {
            menuItem?.setIcon(R.drawable.ic_close)
        } else {
            menuItem?.setIcon(R.drawable.ic_save)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Releases the banner before the activity is torn down.
        adView?.destroy()
        super.onDestroy()
    }

    /**
     * A stored recipe asks for confirmation and is deleted on OK; an unstored one is inserted at
     * once. Both paths switch the icon, refresh the toolbar title and emit the favorite-changed
     * event on RecipeEventBus.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.getItemId() == R.id.action_search) {
            if (MyAppication.getInstance()?.database!!.hasDetail(recipeId!!)) {
                val dialog = ConfirmDialogFragment.newInstance("", getString(R.string.message_delete_recipe), getString(R.string.title_ok), getString(R.string.title_cancel))
                dialog.setListener(object : ConfirmDialogFragment.ConfirmListener {
                    override fun onPositiveClick() {
                        recipeId?.let { MyAppication.getInstance()?.database?.deleteDetail(it) }
                        item.setIcon(R.drawable.ic_save)

                        findViewCached(ViewIds.mToolbar)?.let { toolbar ->
                            val tvTitle = toolbar.findViewById<TextView>(ViewIds.toolbar_title)
                            tvTitle?.let {
                                it.text = recipeTitle
                            }
                        }
                        RecipeEventBus.getInstance().emitCount(RecipeEventBus.getFavoriteChangedEvent())
                    }

                    override fun onNegativeClick() {

                    }
                })
                dialog.show(supportFragmentManager, "dialog")
            } else {
                // While the detail is still loading or has failed, detail is null and nothing is
                // saved, so the icon stays the same.
                detail?.let {
                    MyAppication.getInstance()?.database?.insertDetail(it)
                    item.setIcon(R.drawable.ic_close)

                    findViewCached(ViewIds.mToolbar)?.let { toolbar ->
                        val tvTitle = toolbar.findViewById<TextView>(ViewIds.toolbar_title)
                        tvTitle?.let {
                            it.text = recipeTitle
                        }
                    }

                    showToast(getString(R.string.message_add_bookmark_success))
                    RecipeEventBus.getInstance().emitCount(RecipeEventBus.getFavoriteChangedEvent())
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The counter is kept in Preferences and grows by 2 per click while below 3. From 0 it goes to
     * 2, then to 4, so the third click reaches the else branch. Nothing here resets it; only
     * loadRecipe does, when the from extra is present.
     */
    fun onToolbarClicked() {
        var countClicks: Int = Preferences.instance.getInt(this, Preferences.instance.getAdsCountKey())
        if (countClicks < 3) {
            Preferences.instance.putInt(this, Preferences.instance.getAdsCountKey(), countClicks + 2)
            return
        } else {
            // Registers callbacks with the application. A reward restores the plain title, and no
            // reward appends a heart symbol to it.
            MyAppication.getInstance()?.setCallback(object : MyAppication.Callback {
                override fun onRewarded() {
                    findViewCached(ViewIds.mToolbar)?.let { toolbar ->
                        val tvTitle = toolbar.findViewById<TextView>(ViewIds.toolbar_title)
                        tvTitle?.let {
                            it.text = recipeTitle
                        }
                    }
                }

                override fun onNotRewarded() {
                    findViewCached(ViewIds.mToolbar)?.let { toolbar ->
                        val tvTitle = toolbar.findViewById<TextView>(ViewIds.toolbar_title)
                        tvTitle?.let {
                            it.text = "$recipeTitle \u2661"
                        }
                    }
                }

            })
        }
    }

    /**
     * Shows the ads container and loads a banner only when the device has a network connection and
     * the application holds an ads model; otherwise it hides the container.
     */
    fun updateAdsVisibility() {
        val hasNetwork = AppUtils.instance.isNetworkConnected(this)
        if (hasNetwork && MyAppication.getInstance()?.adsModel != null) {
            (findViewCached(ViewIds.adsContainer) as LinearLayout).visibility = View.VISIBLE
            loadAdView()
        } else {
            (findViewCached(ViewIds.adsContainer) as LinearLayout).visibility = View.GONE
        }
    }
}
