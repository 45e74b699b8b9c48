/*
 * Rounded image view measured as a square: the height is set to the offered width, and the height
 * spec is ignored.
 */
package com.symedor.madrecipes.ideas.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square image view: its height equals its width.
 */
public final class RecipeImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RecipeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // 300/300 cancels out, so width 250 yields height 250.
        float multiplier = (width * 300f) / 300f;
        height = (int) (multiplier);
        setMeasuredDimension(width, height);
    }
}
