/*
 * Popup window whose content is set from the window_drug layout when it is constructed; everything
 * else comes from BasePopupWindow.
 */
package com.example.lanct_unicom_health.ui.dialog;

import android.content.Context;

import com.example.lanct_unicom_health.R;

import razerdp.basepopup.BasePopupWindow;

public class CheckDrugPopWindow extends BasePopupWindow {
    public CheckDrugPopWindow(Context context) {
        super(context);
        setContentView(R.layout.window_drug);
    }
}
