/*
 * Only inflates window_plus_vip. The constructor sets no price or listeners, so an unfilled sheet
 * shows the layout's defaults.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;

import com.example.lanct_unicom_health.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The PLUS membership payment sheet (imgClose, tvPrice, tvProtocol, tvOpen); the caller fills the
 * price and sets what each does.
 */
public class PlusVipPopWindow extends BasePopupWindow {
    public PlusVipPopWindow(Context context) {
        super(context);
        setContentView(R.layout.window_plus_vip);
    }
}
