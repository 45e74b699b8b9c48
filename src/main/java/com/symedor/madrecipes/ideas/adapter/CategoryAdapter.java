/*
 * Shows a list of recipes as category rows, each with a name and an image, and reports the
 * position of a tapped row to a listener. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createHolder and bind. bind fills the row_category layout
 * and loads the image through Glide with one set of request options built in the constructor. The
 * image source depends on the form of the recipe's image string, and relative paths are prefixed
 * with a value stored in Preferences.
 */
package com.symedor.madrecipes.ideas.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.symedor.madrecipes.ideas.ResourceIds;
import com.symedor.madrecipes.ideas.custom.CategoryImageView;
import com.symedor.madrecipes.ideas.custom.FilterViewHolder;
import com.symedor.madrecipes.ideas.custom.OnPositionSelectedListener;
import com.symedor.madrecipes.ideas.model.Recipe;
import com.symedor.madrecipes.ideas.prefs.Preferences;
import com.ideas.madrecipes.ideas.R;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    /**
     * May be null, in which case getItemCount reports 0 and no rows are bound.
     */
    private final List<Recipe> recipes;
    /**
     * Uses ic_no_image both while loading and when loading fails, and is applied as the defaults
     * of each Glide request in bind.
     */
    private final com.bumptech.glide.request.RequestOptions requestOptions;
    private final OnPositionSelectedListener listener;
    private final Activity activity;

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (recipes == null) ? 0 : recipes.size();
    }

    /**
     * The activity is kept as the Glide context and for reading the image prefix from Preferences.
     */
    public CategoryAdapter(Activity mActivity, List<Recipe> recipes, OnPositionSelectedListener customAdapterListener) {
        super();
        this.activity = mActivity;
        this.recipes = recipes;
        this.listener = customAdapterListener;
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image);
        this.requestOptions = options;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        bind(holder, position);
    }

    public void bind(FilterViewHolder holder, int position) {
        Recipe data = (recipes != null) ? recipes.get(position) : null;

        if (data != null) {
            TextView textView = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvName);
            // A null name shows as empty text so that a recycled row does not keep the previous
            // recipe's name.
            textView.setText((data.getName() != null) ? data.getName() : "");
            // Full URLs load as they are, URLs with "www." get an https: scheme, other paths get the configured prefix
            RequestBuilder<Drawable> builder;
            builder = (recipes != null && recipes.get(position).getImage() != null && !(recipes
                    .get(position).getImage().isEmpty()))
                    ? (recipes.get(position).getImage()
                    .startsWith("http")
                    ? com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(this.requestOptions)
                    .load(recipes != null ? recipes.get(position).getImage() : null)
                    : recipes.get(position).getImage()
                    .contains("www.")
                    ? com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(this.requestOptions)
                    .load("https:" + (recipes != null ? recipes.get(position).getImage() : null))
                    : com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(this.requestOptions)
                    .load(Preferences.instance.getString(activity, Preferences.instance.getSourceKey()) +
                            (recipes != null ? recipes.get(position).getImage() : null)))
                    : com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(this.requestOptions)
                    .load(Integer.valueOf(R.drawable.ic_no_image));

            builder.into((CategoryImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imvCategory));
        }


        // Set outside the null check, so every row is clickable, and the listener receives the
        // position captured when this row was bound.
        holder.itemView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                getListener().onPositionSelected(position);
            }
        });
    }

    public final OnPositionSelectedListener getListener() {
        return this.listener;
    }
}
