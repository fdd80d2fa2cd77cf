/*
 * Lets the parent measure the width as usual, then makes the height match it. Every instance
 * writes the width to the static cellWidth, so cellWidth holds the width from the latest measure
 * pass of any instance.
 */
package com.RalraVio.DeletedRalraVio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as tall as it is wide. The last measured width is kept in cellWidth for the folder
 * previews.
 */
public class SquareImageView extends ImageView {
    static int cellWidth;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        cellWidth = getMeasuredWidth();
        setMeasuredDimension(cellWidth, cellWidth);
    }
}
