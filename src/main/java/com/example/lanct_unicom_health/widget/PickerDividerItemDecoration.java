/*
 * getItemOffsets reserves one pixel under each row, and onDraw fills that gap across the inset
 * width.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-pixel line under every row but the last, inset by the given left and right margins in
 * pixels.
 */
public class PickerDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int marginLeft;
    private final int marginRight;
    private final Paint paint = new Paint();

    public PickerDividerItemDecoration(Context context, int marginLeft, int marginRight) {
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        paint.setColor(Color.parseColor("#EEEEEE"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last included, gets the 1px gap, so the last row keeps an empty pixel
        // below it.
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The loop runs over laid-out children, not adapter positions, so the one skipped is the
        // last visible child. A row cut off at the bottom edge therefore shows no line even when
        // more rows follow.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft() + marginLeft, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - marginRight, child.getBottom() + 1, paint);
        }
    }
}
