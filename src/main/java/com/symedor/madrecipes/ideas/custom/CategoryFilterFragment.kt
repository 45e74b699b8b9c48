/*
 * Shows a full-screen dialog that lists recipe filters as expandable sections in a two-column grid
 * and reports the ids of the recipes the user ticks. newInstance stores a JSON filter list and a
 * category id in the arguments. Once the view exists, setupRecyclerView decodes the list with Gson
 * through FilterListType and adds one FilterAdapter section per filter. Section callbacks flip
 * flags on the Filter and Recipe objects in place, so the filters list is the shared state that
 * onClick later reads. Callers register a CategorySelectListener with setListener to receive the
 * result of Done.
 */
package com.symedor.madrecipes.ideas.custom

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import com.symedor.madrecipes.ideas.BaseActivity
import com.symedor.madrecipes.ideas.BaseDialogFragment
import com.symedor.madrecipes.ideas.adapter.FilterAdapter
import com.symedor.madrecipes.ideas.model.Filter
import com.symedor.madrecipes.ideas.model.Recipe
import com.google.gson.Gson
import com.ideas.madrecipes.ideas.R
import kotlinx.android.synthetic.main.layout_filter.*

class CategoryFilterFragment : BaseDialogFragment(), View.OnClickListener{

    companion object {
        /**
         * Both strings go into the arguments bundle, which survives fragment recreation, and
         * setupRecyclerView reads them back from there. listStringCate must be a JSON array that
         * Gson can read as a list of Filter.
         */
        fun newInstance(listStringCate: String, cateId: String): CategoryFilterFragment {
            val bundle = Bundle().apply {
                putString(CategoryFilterFragment.getCategoriesListKey(), listStringCate)
                putString(CategoryFilterFragment.getCategoriesIdKey(), cateId)
            }
            return CategoryFilterFragment().apply {
                arguments = bundle
            }
        }

        private val categoriesListKey = "list_categories"
        private val categoriesIdKey = "id_categories"

        fun getCategoriesListKey(): String = categoriesListKey
        fun getCategoriesIdKey(): String = categoriesIdKey
    }

    interface CategorySelectListener {
        fun onSelected(listIds: String)
    }

    // The listener is held only in this field and not in the arguments, so a recreated instance
    // has none until setListener is called again.
    private var listener: CategorySelectListener? = null
    private var adapter: SectionedRecyclerViewAdapter? = null
    private var filters = ArrayList<Filter>()
    private var cateId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_filter, container, false)
        // Full-size layout params make the inflated layout fill the full-screen dialog window.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built in onCreateDialog, which is why it sits
        // in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_NoActionBar_Fullscreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    fun setListener(listener: CategorySelectListener?) {
        this.listener = listener
    }

    fun setupRecyclerView () {
        // The !! throws if the fragment was created without a category id, so newInstance must be
        // used.
        cateId = arguments?.getString(getCategoriesIdKey())!!
        val type = FilterListType().type
        // FilterListType supplies the full generic type, so Gson builds Filter objects rather than
        // untyped maps.
        filters = Gson().fromJson(arguments?.getString(getCategoriesListKey()), type)
        adapter = SectionedRecyclerViewAdapter()
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false)
        mRecyclerView.adapter = adapter
        val gridLayoutManager = GridLayoutManager(context, 2)
        // Sections mix header and item rows, so the span is set per row. Any non-header type takes
        // one of the two columns, which places two items side by side.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                // Header rows span both columns
                return when(adapter?.getSectionItemViewType(position)) {
                    0 -> 2
                    else -> 1
                }
            }
        }
        mRecyclerView.layoutManager = gridLayoutManager
        // Clearing first stops sections from piling up if setupRecyclerView runs again.
        adapter?.removeAllSections()

        if (filters.isNotEmpty()) {
            for (filter in filters) {
                adapter?.addSection(FilterAdapter(activity as BaseActivity, filter,
                object : SelectionListener {
                    override fun onFilterSelected(filter: Filter?) {
                        // This changes the same Filter object held in filters, so the new state is
                        // still there when Done gathers the selections.
                        filter?.expand = !filter?.expand!!
                        adapter?.notifyDataSetChanged()
                    }

                    override fun onRecipeSelected(recipe: Recipe?) {
                        recipe?.select = !recipe?.select!!
                        adapter?.notifyDataSetChanged()
                    }
                }))
            }
            mRecyclerView.adapter?.notifyDataSetChanged()
        }

        // On click listener
        tvCancel.setOnClickListener(this)
        tvDone.setOnClickListener(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onActivityCreated runs after onCreateDialog, so the dialog and its window already exist
        // when the animation style is applied.
        dialog.window.attributes.windowAnimations = R.style.DialogAnimation
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.tvCancel -> { dismiss() }
            R.id.tvDone -> {

                val listSearch = ArrayList<Recipe>()
                // Done collects whatever each filter's listSearch returns into one list, keeping
                // the order of the filters.
                for (filter in filters) listSearch.addAll(filter.listSearch() as ArrayList<Recipe>)
                if (listSearch.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.message_select_filter), Toast.LENGTH_LONG).show()
                } else {
                    // The ids are sent as the list's toString, so ids 3, 7 and 9 arrive as the
                    // string "[3, 7, 9]". The dialog stays open here, and only Cancel dismisses
                    // it.
                    listener?.onSelected(listSearch.map { it.id }.toString())
                }
            }
        }
    }
}
