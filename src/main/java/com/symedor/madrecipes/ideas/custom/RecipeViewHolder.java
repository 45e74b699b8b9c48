/*
 * Holds one recipe item view for a RecyclerView, with no extra state.
 */
package com.symedor.madrecipes.ideas.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final public class RecipeViewHolder extends RecyclerView.ViewHolder {

    public RecipeViewHolder(View itemView) {
        super(itemView);
    }
}
