/*
 * Sizes a rounded image view so its height is three quarters of the offered width; the height spec
 * is ignored.
 */
package com.symedor.madrecipes.ideas.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Image view whose height follows its width at a 2:1.5 ratio.
 */
public final class HeaderImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public HeaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // 1.5/2 is 0.75, so width 400 gives 300, and width 5 gives 3.75, truncated to 3.
        float multiplier = (width * 1.5f) / 2f;
        height = (int) (multiplier);
        setMeasuredDimension(width, height);
    }

}
