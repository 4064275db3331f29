/*
 * Keeps the default vertical LinearLayoutManager with a single override.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list for rows holding count fields: a field that takes focus again after the rows are
 * redrawn does not scroll the list to itself.
 */
public class FoucsLinearLayoutManager extends LinearLayoutManager {
    public FoucsLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Returning false refuses every child's request to be brought on screen, including focus
        // moves. The list then moves only by user scrolling or explicit scroll calls.
        return false;
    }
}
