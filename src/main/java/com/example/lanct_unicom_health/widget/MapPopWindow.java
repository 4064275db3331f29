/*
 * Only inflates window_map as content. Nothing here attaches listeners, so until the caller does,
 * the three options do nothing.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;

import com.example.lanct_unicom_health.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The choice of map app (tvGaoDe, tvBaiDu, tvTengXun); the caller sets what each does.
 */
public class MapPopWindow extends BasePopupWindow {
    public MapPopWindow(Context context) {
        super(context);
        setContentView(R.layout.window_map);
    }
}
