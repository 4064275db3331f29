/*
 * Inflates the same window_shop_car layout as ShopCarPopWindow, so both popups share view ids and
 * differ only in what their callers set up.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;

import com.example.lanct_unicom_health.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Cart popup of the medicine page; it shows the consult bar (bottom2) in place of the store page's bar.
 */
public class DetailMedicineShopCarPopWindow extends BasePopupWindow {
    public DetailMedicineShopCarPopWindow(Context context) {
        super(context);
        setContentView(R.layout.window_shop_car);
    }
}
