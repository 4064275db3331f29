/*
 * Wraps PopupWindow around one inflated layout. Callers build it from a layout id and open it
 * under a view with showPopupWindow.
 */
package com.example.lanct_unicom_health.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup of one layout that drops down below an anchor; touching outside closes it
 * unless the caller turns that off.
 */
public class CommonPopupWindow extends PopupWindow {
    public CommonPopupWindow(Activity activity, int layoutId) {
        // The final true makes the popup focusable, so while shown it takes key input, including
        // back.
        super(LayoutInflater.from(activity).inflate(layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // Colour 0 is fully transparent, so only the layout shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showPopupWindow(View anchor) {
        showAsDropDown(anchor);
    }
}
