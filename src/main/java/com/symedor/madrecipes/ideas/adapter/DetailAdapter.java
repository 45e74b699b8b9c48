/*
 * Shows saved recipe details as rows with a name, total time, skill level, image and delete icon,
 * and forwards row taps and delete taps to a PositionChangeListener as positions. RecyclerView
 * calls onCreateViewHolder and onBindViewHolder, which hand off to createHolder and bind. bind
 * parses each detail's time text as JSON into Info with Gson. It then loads the image with Glide
 * using shared placeholder and error options, choosing the source from the form of the image
 * string.
 */
package com.symedor.madrecipes.ideas.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.symedor.madrecipes.ideas.ResourceIds;
import com.symedor.madrecipes.ideas.custom.FilterViewHolder;
import com.symedor.madrecipes.ideas.custom.PositionChangeListener;
import com.symedor.madrecipes.ideas.custom.RecipeImageView;
import com.symedor.madrecipes.ideas.model.Detail;
import com.symedor.madrecipes.ideas.model.Info;
import com.symedor.madrecipes.ideas.prefs.Preferences;
import com.ideas.madrecipes.ideas.R;

import java.util.List;

public final class DetailAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    /**
     * May be null, in which case the adapter reports no rows.
     */
    private final List<Detail> details;
    /**
     * Built once in the constructor, with ic_no_image as both the placeholder and the error image
     * for each row.
     */
    private final com.bumptech.glide.request.RequestOptions requestOptions;
    private final PositionChangeListener listener;
    /**
     * Context for Glide, and for Preferences when relative image paths are turned into full
     * sources.
     */
    private final Activity activity;

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return (details == null) ? 0 : details.size();
    }

    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // item views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recipe_item, parent, false);
        return new FilterViewHolder(view);
    }

    public DetailAdapter(Activity mActivity, List<Detail> details, PositionChangeListener customAdapterListener) {
        super();
        this.activity = mActivity;
        this.details = details;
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
        Detail data = (details != null) ? details.get(position) : null;
        if (data != null) {
            TextView textView = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tv_name);
            textView.setText((data.getName() != null) ? data.getName() : "");
            String timeDetail = (details != null && details.get(position) != null)
                    ? details.get(position).getTimeDetail() : null;
            // The time detail is a JSON object holding the total time and the skill level
            if (timeDetail != null && !timeDetail.isEmpty()) {
                // Gson maps the JSON into Info. A null result or a missing total or skill field
                // shows as empty text instead of failing.
                Info info = new com.google.gson.Gson().fromJson((details != null && details.get(position) != null)
                        ? details.get(position).getTimeDetail() : null, Info.class);
                TextView textView2 = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvTime);
                textView2.setText((info != null && info.getTotal() != null) ? info.getTotal() : "");
                TextView skillView = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvSkill);
                skillView.setText((info != null && info.getSkill() != null) ? info.getSkill() : "");
            } else {
                ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvTime)).setText("");
                ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvSkill)).setText("");
            }
            // Full URLs load as they are, URLs with "www." get an https: scheme, other paths get the configured prefix
            RequestBuilder<Drawable> builder;
            builder = (details != null && details.get(position) != null
                    && (details.get(position).getImage() != null) &&
                    !(details.get(position).getImage().isEmpty()))
                    ? (details.get(position).getImage()
                    .startsWith("http")
                    ? com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(this.requestOptions)
                    .load(details.get(position).getImage())
                    :
                    details.get(position).getImage()
                            .contains("www.")
                            ? com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(this.requestOptions)
                            .load("https:" + (details != null ? details.get(position)
                                                               .getImage() : null))
                            : com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(this.requestOptions)
                            .load(Preferences.instance.getString(activity, Preferences.instance.getSourceKey()) +
                                    (details != null ? details.get(position)
                                                               .getImage() : null)))
                    :
                    com.bumptech.glide.Glide.with(activity).applyDefaultRequestOptions(this.requestOptions)
                            .load(Integer.valueOf(R.drawable.ic_no_image));
            builder.into((RecipeImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imv_recipes));
        }
        // These listeners are set even when the detail is null. They capture the bound position,
        // which is the value that onIndexSelected and onDeleteSelected receive.
        holder.itemView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                getListener().onIndexSelected(position);
            }
        });
        ImageView delete = (ImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imv_delete);
        // Visibility is set on every bind so that the delete icon shows on each row, whatever the
        // layout default or the state left by a recycled holder.
        delete.setVisibility(View.VISIBLE);
        holder.itemView.findViewById(ResourceIds.ViewIds.imv_delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        getListener().onDeleteSelected(position);
                    }
                });
    }

    public final PositionChangeListener getListener() {
        return this.listener;
    }

}
