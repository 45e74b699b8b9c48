/*
 * Sizes a rounded image view so its height is one third of the offered width; the height spec is
 * ignored.
 */
package com.symedor.madrecipes.ideas.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Image view whose height follows its width at a 1680:560 ratio.
 */
public final class CategoryImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public CategoryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // 560/1680 is one third, so width 840 gives height 280, and 100 gives 33.33, truncated to
        // 33.
        float multiplier = (width * 560f) / 1680f;
        height = (int) (multiplier);
        setMeasuredDimension(width, height);
    }
}
