/*
 * Holds one item view for a RecyclerView list, adding no fields or binding.
 */
package com.symedor.madrecipes.ideas.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final public class FilterViewHolder extends RecyclerView.ViewHolder {

    public FilterViewHolder(View itemView) {
        super(itemView);
    }
}
