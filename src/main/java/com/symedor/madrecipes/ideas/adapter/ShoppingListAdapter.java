/*
 * Shows saved recipes as rows, each with a name, time and serving labels, an image and a
 * collapsible nested list of ingredient sections. bindDetail reads one Detail from the shared
 * list, parses its JSON fields with Gson, fills a SectionedRecyclerViewAdapter with one
 * IngredientAdapter per parsed ShoppingList, and has Glide load the image. Collapse state is
 * stored on each Detail, so toggling it and calling notifyDataSetChanged rebinds the rows from
 * that state. Row taps and delete taps go to the PositionChangeListener with the bound position.
 */
package com.symedor.madrecipes.ideas.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.symedor.madrecipes.ideas.ResourceIds;
import com.symedor.madrecipes.ideas.custom.FilterViewHolder;
import com.symedor.madrecipes.ideas.custom.PositionChangeListener;
import com.symedor.madrecipes.ideas.custom.RecipeImageView;
import com.symedor.madrecipes.ideas.model.Detail;
import com.symedor.madrecipes.ideas.model.Info;
import com.symedor.madrecipes.ideas.model.ShoppingList;
import com.symedor.madrecipes.ideas.prefs.Preferences;
import com.google.gson.Gson;
import com.ideas.madrecipes.ideas.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ShoppingListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference as passed in; the collapse handler changes its elements in place, and
     * getDetails exposes the same list.
     */
    private final List<Detail> details;
    private final Activity activity;
    private final PositionChangeListener listener;
    /**
     * Built once and applied to every Glide request, so both the loading state and a failed load
     * show the no-image drawable.
     */
    private final com.bumptech.glide.request.RequestOptions requestOptions;


    public ShoppingListAdapter(Activity mActivity, List<Detail> details, PositionChangeListener customAdapterListener) {
        this.activity = mActivity;
        this.details = details;
        this.listener = customAdapterListener;
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image);
        this.requestOptions = options;
    }

    /**
     * The collapse handler reads through this at click time, so it always sees the list the
     * adapter binds from.
     */
    public final List<Detail> getDetails() {
        return this.details;
    }

    @Override
    public int getItemCount() {
        List<Detail> detailList = this.details;
        // A null list gives an empty RecyclerView instead of an exception.
        if (detailList == null) {
            return 0;
        }
        return detailList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
        // The view type is ignored, and every row uses the same layout.
        return inflateViewHolder(group, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because inflateViewHolder always returns a FilterViewHolder.
        bindDetail((FilterViewHolder) viewHolder, position);
    }

    /**
     * Binds every view of one row from details.get(position); a null element skips all content
     * binding, and the row gets only the tap and delete handlers. Views are recycled, so each
     * value bound here has to be set on every call, or the row keeps what the previous recipe left
     * in it.
     */
    public void bindDetail(final FilterViewHolder holder, final int position) {
        List<Detail> detailList = this.details;
        Boolean collapse = null;
        if ((detailList != null ? detailList.get(position) : null) != null) {
            TextView nameView = (TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tv_name);
            Detail detail;
            String name;
            // A null list, a null element or a null name shows empty text.
            if (this.details == null || (detail = this.details.get(position)) == null || (name = detail.getName()) == null) {
                name = "";
            }
            nameView.setText(name);

            String timeDetail = null;
            if (this.details != null && (detail = this.details.get(position)) != null) {
                timeDetail = detail.getTimeDetail();
            }
            // Time JSON is parsed only when non-empty; the time labels are cleared first, so a row
            // without it shows nothing of the recipe that the recycled view showed before.
            for (int id : new int[] {ResourceIds.ViewIds.tvTotalTime, ResourceIds.ViewIds.tvPrepTime, ResourceIds.ViewIds.tvBakeTime, ResourceIds.ViewIds.tvServes, ResourceIds.ViewIds.tvSkill, ResourceIds.ViewIds.tvDiet}) {
                ((TextView) holder.itemView.findViewById(id)).setText("");
            }
            if (timeDetail != null && timeDetail.length() != 0) {
                Gson gson = new Gson();
                String timeJson = null;
                if (this.details != null && (detail = this.details.get(position)) != null) {
                    timeJson = detail.getTimeDetail();
                }
                // The same time string is read again and parsed into Info; a JSON null literal
                // yields a null Info, and the labels stay cleared.
                Info info = gson.fromJson(timeJson, Info.class);
                if (info != null) {
                    String total = info.getTotal();
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvTotalTime)).setText(total == null ? "" : total);
                    String pre = info.getPre();
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvPrepTime)).setText(pre == null ? "" : pre);
                    String bake = info.getBake();
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvBakeTime)).setText(bake == null ? "" : bake);
                    String serves = info.getServes();
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvServes)).setText(serves == null ? "" : serves);
                    String skill = info.getSkill();
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvSkill)).setText(skill == null ? "" : skill);
                    String diet = info.getDiet();
                    ((TextView) holder.itemView.findViewById(ResourceIds.ViewIds.tvDiet)).setText(diet == null ? "" : diet);
                }
            }

            // A new section adapter is made on each bind, so no sections from the recipe this view
            // showed before carry over; with no ingredients it stays empty but is still attached
            // below.
            final io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter sectionAdapter = new io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter();
            RecyclerView ingredientView = (RecyclerView) holder.itemView.findViewById(ResourceIds.ViewIds.mRecyclerViewIngredient);
            ingredientView.setLayoutManager(new LinearLayoutManager(this.activity));
            // Nested scrolling is turned off so the inner list moves with the outer list instead
            // of scrolling on its own.
            ViewCompat.setNestedScrollingEnabled((RecyclerView) holder.itemView.findViewById(ResourceIds.ViewIds.mRecyclerViewIngredient), false);
            String ingredients = null;
            if (this.details != null && (detail = this.details.get(position)) != null) {
                ingredients = detail.getIngredients();
            }

            if (ingredients != null && ingredients.length() != 0) {
                // The token's type tells Gson to build a list of ShoppingList from the JSON array,
                // and each element becomes one section with its own header and rows.
                Type type = new ShoppingListTypeToken().getType();
                Gson gson = new Gson();
                String ingredientsJson = null;
                if (this.details != null && (detail = this.details.get(position)) != null) {
                    ingredientsJson = detail.getIngredients();
                }
                ArrayList<ShoppingList> listIngredients = gson.fromJson(ingredientsJson, type);
                sectionAdapter.removeAllSections();
                for (ShoppingList shoppingList : listIngredients) {
                    sectionAdapter.addSection((io.github.luizgrp.sectionedrecyclerviewadapter.Section) new IngredientAdapter(this.activity, shoppingList));
                }
                sectionAdapter.notifyDataSetChanged();
            }

            RecyclerView ingredientList = (RecyclerView) holder.itemView.findViewById(ResourceIds.ViewIds.mRecyclerViewIngredient);
            // The adapter is attached after its sections are added, replacing whatever adapter the
            // recycled view had.
            ingredientList.setAdapter((RecyclerView.Adapter) sectionAdapter);
            String image = null;
            if (this.details != null && (detail = this.details.get(position)) != null) {
                image = detail.getImage();
            }

            RequestBuilder<Drawable> request;
            // A missing or empty image path loads the placeholder drawable directly instead of
            // building a URL.
            if (image == null || image.length() == 0) {
                request = com.bumptech.glide.Glide.with(this.activity).applyDefaultRequestOptions(this.requestOptions).load(Integer.valueOf(R.drawable.ic_no_image));
            } else {
                Detail current = this.details.get(position);
                String currentImage;
                Boolean startsWithHttp;
                if (current != null && (currentImage = current.getImage()) != null) {
                    startsWithHttp = currentImage.startsWith("http");
                } else {
                    startsWithHttp = null;
                }

                RequestManager requestManager;
                StringBuilder url;
                String path;
                if (startsWithHttp) {
                    requestManager = com.bumptech.glide.Glide.with(this.activity).applyDefaultRequestOptions(this.requestOptions);
                    url = new StringBuilder();
                    url.append("");
                    current = this.details.get(position);
                    if (current == null) {
                        path = null;
                    } else {
                        path = current.getImage();
                    }
                } else {
                    Boolean containsWww;
                    if (this.details != null && (current = this.details.get(position)) != null && (currentImage = current.getImage()) != null) {
                        containsWww = currentImage.contains("www.");
                    } else {
                        containsWww = null;
                    }

                    if (containsWww) {
                        // The stored path has no scheme, so one is prepended
                        requestManager = com.bumptech.glide.Glide.with(this.activity).applyDefaultRequestOptions(this.requestOptions);
                        url = new StringBuilder();
                        url.append("https:");
                        if (this.details == null) {
                            path = null;
                        } else {
                            current = this.details.get(position);
                            if (current == null) {
                                path = null;
                            } else {
                                path = current.getImage();
                            }
                        }
                    } else {
                        // Other paths are prefixed with the value kept in the preferences
                        requestManager = com.bumptech.glide.Glide.with(this.activity).applyDefaultRequestOptions(this.requestOptions);
                        url = new StringBuilder();
                        // The prefix is read on every bind, so a changed stored value applies to
                        // rows bound after the change.
                        url.append(Preferences.instance.getString(this.activity, Preferences.instance.getSourceKey()));
                        if (this.details == null) {
                            path = null;
                        } else {
                            current = this.details.get(position);
                            if (current == null) {
                                path = null;
                            } else {
                                path = current.getImage();
                            }
                        }
                    }
                }
                // Each branch ends here with the prefix followed by the path, and the joined
                // string is the URL Glide loads.
                request = requestManager.load(url.append(path).toString());
            }

            // Glide clears any earlier request on the same target view, so a recycled row settles
            // on this recipe's image rather than the old one.
            request.into((RecipeImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imv_recipes));
            if (this.details != null && (detail = this.details.get(position)) != null) {
                collapse = detail.getCollapse();
            }

            ImageView collapseView;
            int collapseIcon;
            // A false flag shows the ingredients with the up icon; a true flag hides them with the
            // down icon.
            if (!collapse) {
                ((RecyclerView) holder.itemView.findViewById(ResourceIds.ViewIds.mRecyclerViewIngredient)).setVisibility(View.VISIBLE);
                collapseView = (ImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imvCollapse);
                collapseIcon = R.drawable.ic_up;
            } else {
                ((RecyclerView) holder.itemView.findViewById(ResourceIds.ViewIds.mRecyclerViewIngredient)).setVisibility(View.GONE);
                collapseView = (ImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imvCollapse);
                collapseIcon = R.drawable.ic_down;
            }

            // The icon is set on every bind, so it always matches the visibility chosen just
            // above.
            collapseView.setImageResource(collapseIcon);
            ((ImageView) holder.itemView.findViewById(ResourceIds.ViewIds.imvCollapse)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // At click time the handler reads the element's stored flag and writes back
                    // its opposite; for example, false becomes true, and the rebind then hides the
                    // ingredients and shows the down icon.
                    List<Detail> currentDetails = ShoppingListAdapter.this.getDetails();
                    if (currentDetails != null) {
                        Detail clicked = currentDetails.get(position);
                        if (clicked != null) {
                            List<Detail> collapseList = ShoppingListAdapter.this.getDetails();
                            Detail current;
                            Boolean collapsed;
                            if (collapseList != null && (current = collapseList.get(position)) != null) {
                                collapsed = current.getCollapse();
                            } else {
                                collapsed = null;
                            }
                            clicked.setCollapse(!collapsed);
                        }
                    }
                    // All rows are rebound, even when nothing changed, so visibility and icons are
                    // redrawn from the stored flags.
                    ShoppingListAdapter.this.notifyDataSetChanged();
                }
            });
        }
        // Row taps open the recipe and the delete icon asks to remove it, as in DetailAdapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener receives the position this row was bound with.
                listener.onIndexSelected(position);
            }
        });
        holder.itemView.findViewById(ResourceIds.ViewIds.imv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Removal itself is left to the listener; this handler only reports the position.
                listener.onDeleteSelected(position);
            }
        });

    }

    public FilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, but the view is not attached, because the
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shoping_list, parent, false);
        return new FilterViewHolder(view);
    }
}
