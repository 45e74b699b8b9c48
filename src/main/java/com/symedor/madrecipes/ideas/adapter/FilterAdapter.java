/*
 * Presents one filter group as a collapsible section of a SectionedRecyclerViewAdapter: a header
 * with the filter title, recipe count and collapse icon, followed by one checkable row per recipe.
 * The library asks getContentItemsTotal how many rows to show and calls the bind methods for the
 * header and the items. Each holder factory wraps the view in a FilterViewHolder. Expansion and
 * selection are not stored here: they are read from the Filter and its recipes on each bind. Taps
 * only report the whole filter or the tapped recipe to the SelectionListener.
 */
package com.symedor.madrecipes.ideas.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.symedor.madrecipes.ideas.ResourceIds;
import com.symedor.madrecipes.ideas.custom.FilterViewHolder;
import com.symedor.madrecipes.ideas.custom.SelectionListener;
import com.symedor.madrecipes.ideas.model.Filter;
import com.symedor.madrecipes.ideas.model.Recipe;
import com.ideas.madrecipes.ideas.R;

import java.util.List;

public final class FilterAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection {
    /**
     * May be null, in which case taps on the collapse icon and the check icon do nothing.
     */
    private SelectionListener listener;
    private final Filter filter;
    private final Activity activity;

    // A collapsed section shows no items
    @Override
    public int getContentItemsTotal() {
        // For example, a list of 4 recipes gives 4 rows when getExpand() is false and 0 rows when
        // it is true. A missing list gives 0 rows.
        return ((filter != null) ? filter.getList() : null) == null
                ? 0
                : ((filter != null ? filter.getExpand() : null) ? 0
                : ((filter != null) ? filter.getList() : null).size());
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        View itemView = holder.itemView;
        TextView headerTextView =
                (itemView != null) ? (TextView) itemView.findViewById(ResourceIds.ViewIds.tvHeader) : null;
        if (headerTextView != null) {
            // The count is the full size of the list even when the section shows no rows, so a
            // title "Soup" with 3 recipes reads "Soup(3)".
            Integer count = (this.filter != null && this.filter.getList() != null)
                    ? this.filter.getList().size() : null;
            headerTextView.setText(
                    ((this.filter != null) ? this.filter.getTitle() : null) + "(" + count + ")");
        }

        Boolean expanded = (this.filter != null) ? this.filter.getExpand() : null;
        // The collapse icon follows getExpand(): icon_cong when it is true and icon_tru when it is
        // false.
        if (expanded) {
            RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(activity)
                    .load(Integer.valueOf(R.drawable.icon_cong));
            View collapseItemView = holder.itemView;
            builder.into((ImageView) (collapseItemView != null ?
                    (ImageView) collapseItemView.findViewById(ResourceIds.ViewIds.imvCollapse) : null));
        } else {
            RequestBuilder<Drawable> builder =
                    com.bumptech.glide.Glide.with(activity).load(Integer.valueOf(R.drawable.icon_tru));
            View collapseItemView = holder.itemView;
            builder.into((ImageView) (collapseItemView != null ?
                    (ImageView) collapseItemView.findViewById(ResourceIds.ViewIds.imvCollapse) : null));
        }
        ((ImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imvCollapse))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The section does not change getExpand() itself; it passes the whole
                        // filter to the listener.
                        SelectionListener listener = getListener();
                        if (listener != null) {
                            listener.onFilterSelected(getFilter());
                        }
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return (RecyclerView.ViewHolder) (new FilterViewHolder(view));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView tvName = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvName);
        List<Recipe> recipes = (filter != null) ? filter.getList() : null;
        // position is used directly as an index into the filter's list, within the count that
        // getContentItemsTotal returned.
        Recipe recipe = (recipes != null) ? recipes.get(position) : null;
        tvName.setText((CharSequence) ((recipe != null) ? recipe.getName() : null));
        RequestBuilder<Drawable> builder;
        // Each bind loads ic_check or ic_uncheck from the recipe's getSelect() flag, so the mark
        // reflects the model and not a state held in the view.
        if ((filter != null) ? (filter.getList()) != null ?
                (filter.getList())
                        .get(position)
                        .getSelect() : null : null) {
            builder = com.bumptech.glide.Glide.with(activity)
                    .load(Integer.valueOf(R.drawable.ic_check));
        } else {
            builder = com.bumptech.glide.Glide.with(activity)
                    .load(Integer.valueOf(R.drawable.ic_uncheck));
        }
        builder.into((ImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imvCheck));
        ((ImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imvCheck))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SelectionListener listener = getListener();
                        if (listener != null) {
                            Filter currentFilter = getFilter();
                            // Only the recipe at the bound position is reported; changing its
                            // selection is left to the listener.
                            listener.onRecipeSelected(
                                    (currentFilter != null) ?
                                            (currentFilter.getList()) != null ? currentFilter.getList()
                                                    .get(position) : null :
                                            null);
                        }
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return (RecyclerView.ViewHolder) (new FilterViewHolder(view));
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return (RecyclerView.ViewHolder) (new FilterViewHolder(view));
    }

    public final SelectionListener getListener() {
        return this.listener;
    }

    public final Filter getFilter() {
        return this.filter;
    }

    public FilterAdapter(Activity mActivity, Filter filter,
                         SelectionListener customAdapterListener) {
        // row_filter is the item layout and row_filter_header is the header layout; no footer
        // layout is given.
        super((new io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder(R.layout.row_filter))
                .headerResourceId(R.layout.row_filter_header)
                .build());
        this.activity = mActivity;
        this.filter = filter;
        this.listener = customAdapterListener;
    }

}
