/*
 * Shows a list of recipes in a RecyclerView, one row per recipe inflated from row_recipe_item and
 * wrapped in a FilterViewHolder. onCreateViewHolder delegates to createHolder and onBindViewHolder
 * to bindRecipe, which fills name, time, skill, missing count and an image loaded through Glide. A
 * tap on a row passes its position to the listener given at construction.
 */
package com.symedor.madrecipes.ideas.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.symedor.madrecipes.ideas.ResourceIds;
import com.symedor.madrecipes.ideas.custom.FilterViewHolder;
import com.symedor.madrecipes.ideas.custom.OnPositionSelectedListener;
import com.symedor.madrecipes.ideas.custom.RecipeImageView;
import com.symedor.madrecipes.ideas.model.Info;
import com.symedor.madrecipes.ideas.model.Recipe;
import com.symedor.madrecipes.ideas.prefs.Preferences;
import com.ideas.madrecipes.ideas.R;

import java.util.List;

public final class RecipeAdapter extends RecyclerView.Adapter {
	
	private final Activity activity;
	/**
	 * Built once in the constructor and applied as default options to every Glide request, so
	 * ic_no_image is both the placeholder and the error image.
	 */
	private final com.bumptech.glide.request.RequestOptions requestOptions;
	private final OnPositionSelectedListener listener;
	private final List<Recipe> recipes;
	
	
	public final OnPositionSelectedListener getListener() {
		return this.listener;
	}
	
	@Override
	public int getItemCount() {
		// A null list counts as empty, so no row is ever bound against it.
		List<Recipe> recipes = this.recipes;
		if(recipes == null) {
			return 0;
		} else {
			return recipes.size();
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return (RecyclerView.ViewHolder)this.createHolder(parent, viewType);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		this.bindRecipe((FilterViewHolder)holder, position);
	}

	public void bindRecipe(FilterViewHolder holder, int position) {
		List<Recipe> recipes = this.recipes;
		// When the list or the element at this position is null, no views are filled, but the
		// click listener below is still attached.
		if((recipes != null ? recipes.get(position) : null) != null) {
			Recipe recipe = recipes.get(position);

			// Each field is rewritten on every bind of a recipe, with empty text for null values,
			// because holders are reused and would otherwise keep the previous recipe's values.
			TextView nameView = (TextView)holder.itemView.findViewById(ResourceIds.ViewIds.tv_name);
			String name = recipe.getName();
			if(name == null) {
				name = "";
			}
			nameView.setText(name);

			Info info = recipe.getInfo();
			if(info != null) {
				TextView timeView = (TextView)holder.itemView.findViewById(ResourceIds.ViewIds.tvTime);
				String total = info.getTotal();
				if(total == null) {
					total = "";
				}
				timeView.setText(total);

				TextView skillView = (TextView)holder.itemView.findViewById(ResourceIds.ViewIds.tvSkill);
				String skill = info.getSkill();
				if(skill == null) {
					skill = "";
				}
				skillView.setText(skill);
			} else {
				((TextView)holder.itemView.findViewById(ResourceIds.ViewIds.tvTime)).setText("");
				((TextView)holder.itemView.findViewById(ResourceIds.ViewIds.tvSkill)).setText("");
			}

			String image = recipe.getImage();
			RequestBuilder<Drawable> request;
			// With no image string, the local no-image drawable is loaded instead of a URL.
			if(image == null || image.length() == 0) {
				request = com.bumptech.glide.Glide.with(this.activity).applyDefaultRequestOptions(this.requestOptions).load(Integer.valueOf(R.drawable.ic_no_image));
			} else {
				RequestManager requestManager = com.bumptech.glide.Glide.with(this.activity).applyDefaultRequestOptions(this.requestOptions);
				String url;
				if(image.startsWith("http")) {
					url = "" + image;
				} else if(image.contains("www.")) {
					url = "https:" + image;
				} else {
					// relative image paths are resolved against the configured source
					url = Preferences.instance.getString((Context)this.activity, Preferences.instance.getSourceKey()) + image;
				}
				request = requestManager.load(url);
			}

			request.into((RecipeImageView)holder.itemView.findViewById(ResourceIds.ViewIds.imv_recipes));

			Integer missing = recipe.getMissing();
			LinearLayout missingLayout = (LinearLayout)holder.itemView.findViewById(ResourceIds.ViewIds.layoutMissing);
			// A missing count of 3 shows the layout with the text 3; null or 0 hides it with GONE
			// so it takes no space in the row.
			if(missing != null && missing.intValue() > 0) {
				missingLayout.setVisibility(View.VISIBLE);
				TextView missingView = (TextView)holder.itemView.findViewById(ResourceIds.ViewIds.tvMissing);
				missingView.setText(String.valueOf(missing.intValue()));
			} else {
				missingLayout.setVisibility(View.GONE);
			}
		}

		// The listener captures the position passed to this bind and is replaced on every rebind,
		// so a reused row reports its current position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				RecipeAdapter.this.getListener().onPositionSelected(position);
			}
		});
	}

	public RecipeAdapter(Activity mActivity, List<Recipe> recipes, OnPositionSelectedListener customAdapterListener) {
		super();
		this.activity = mActivity;
		this.recipes = recipes;
		this.listener = customAdapterListener;
		com.bumptech.glide.request.RequestOptions options = (new com.bumptech.glide.request.RequestOptions()).placeholder(R.drawable.ic_no_image).error(R.drawable.ic_no_image);
		this.requestOptions = options;
	}

	public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recipe_item, parent, false);
		return new FilterViewHolder(view);
	}
}
