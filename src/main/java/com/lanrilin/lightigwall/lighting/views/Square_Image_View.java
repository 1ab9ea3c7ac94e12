package com.lanrilin.lightigwall.lighting.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view given equal measured width and height.
 */
public class Square_Image_View extends AppCompatImageView {
    public Square_Image_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions are the measured width, so the height spec is ignored.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
