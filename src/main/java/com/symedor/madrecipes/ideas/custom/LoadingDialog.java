/*
 * Overlay that inflates its layout, shows an animated loading image from app assets through Glide,
 * and stops taps from reaching the views beneath. Views are fetched through a lazy id-to-view
 * cache, which the constructor uses right after inflating.
 */
package com.symedor.madrecipes.ideas.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.symedor.madrecipes.ideas.ResourceIds.ViewIds;
import com.ideas.madrecipes.ideas.R;

import java.util.HashMap;

public final class LoadingDialog extends RelativeLayout {

    private HashMap cachedViews;

    public LoadingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Must run before any findCachedView call; attaching the inflated views to this layout is
        // what makes their ids findable.
        inflater.inflate(R.layout.loading_dialog, this, true);

        com.bumptech.glide.Glide.with(context).load("file:///android_asset/images/ic_loading.gif")
                .into((ImageView) findCachedView(ViewIds.imvLoading));

        // Swallows clicks so they do not reach the views below the overlay.
        RelativeLayout loadingFull = (RelativeLayout) findCachedView(ViewIds.loadingFull);
        // An empty listener still makes the view clickable, and that is what consumes the touch.
        loadingFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * defStyleAttr: default 0
     */
    public LoadingDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View) this.cachedViews.get(id);
        // A missing id caches null, so later calls search again.
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }
}
