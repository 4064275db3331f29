/*
 * Only inflates window_plus_desc as content. Loading the pictures and wiring the close and open
 * views happen where the popup is created.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;

import com.example.lanct_unicom_health.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The PLUS membership description (pictures in rvPic, imgClose, tvOpen); the caller fills it.
 */
public class PlusDescPopWindow extends BasePopupWindow {
    public PlusDescPopWindow(Context context) {
        super(context);
        setContentView(R.layout.window_plus_desc);
    }
}
