/*
 * The constructor only sets popup_area as the BasePopupWindow content. Positioning and showing go
 * through the inherited BasePopupWindow calls.
 */
package com.example.lanct_unicom_health.widget;

import android.app.Activity;

import com.example.lanct_unicom_health.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The area list under the area label of the internet-hospital screen (rvArea); the caller fills it.
 */
public class AreaPopWindow extends BasePopupWindow {
    public AreaPopWindow(Activity activity) {
        super(activity);
        setContentView(R.layout.popup_area);
    }
}
