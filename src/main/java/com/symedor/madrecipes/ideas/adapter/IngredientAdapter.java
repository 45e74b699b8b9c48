/*
 * Renders one shopping list as a section of a sectioned RecyclerView: a header row with the list's
 * label, then one row per list entry prefixed with "- ". The section library asks
 * getContentItemsTotal for the row count, creates holders through the two holder factories and
 * passes positions counted within this section to the bind methods.
 */
package com.symedor.madrecipes.ideas.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.symedor.madrecipes.ideas.ResourceIds;
import com.symedor.madrecipes.ideas.custom.FilterViewHolder;
import com.symedor.madrecipes.ideas.model.ShoppingList;
import com.ideas.madrecipes.ideas.R;

public final class IngredientAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection
{
    private final Activity activity;
    private final ShoppingList shoppingList;

    @Override
    public int getContentItemsTotal()
    {
        // A null list counts as zero rows, so the section shows only its header.
        return (shoppingList.getList() == null ? 0 : shoppingList.getList().size());
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view)
    {
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder)
    {
        if (holder != null && holder.itemView != null)
        {
            TextView textView = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvHeader);
            if (textView != null)
            {
                // A null label is shown as empty text, not the word "null".
                textView.setText(shoppingList.getLabel() == null ? "" : shoppingList.getLabel());
            }
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The position is relative to this section, so it indexes the list directly; for example,
        // position 2 shows "- " followed by the third entry.
        TextView textView = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvName);
        textView.setText((new StringBuilder().append("- ").append(shoppingList == null || shoppingList.getList() == null ? null : shoppingList.getList().get(position))).toString());
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view)
    {
        return new FilterViewHolder(view);
    }

    public IngredientAdapter(Activity mActivity, ShoppingList shoppingList)
    {
        // Both layouts are fixed here, and the library inflates them before handing the views to
        // getItemViewHolder and getHeaderViewHolder.
        super(new io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder(R.layout.row_ingredient).headerResourceId(R.layout.row_ingredeint_header).build());
        activity = mActivity;
        this.shoppingList = shoppingList;
    }
}
