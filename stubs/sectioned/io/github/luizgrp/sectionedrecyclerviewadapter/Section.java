/*
 * Stand-in for the SectionedRecyclerViewAdapter library, which is not served here: one list made
 * of sections, each a header row followed by its items.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Section {
    final SectionParameters parameters;

    Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    /**
     * Sections here have no footer layout, so this is never asked for.
     */
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        throw new UnsupportedOperationException("no footer");
    }

    boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    /**
     * Rows of this section: its header, if any, and its items.
     */
    int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }
}
