/*
 * Inflates the same window_shop_car layout as DetailMedicineShopCarPopWindow. Filling the list and
 * wiring the buttons are left to the caller.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;

import com.example.lanct_unicom_health.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Cart popup of the store page: the cart list, clear-all and the bar with count, total and prescribe.
 */
public class ShopCarPopWindow extends BasePopupWindow {
    public ShopCarPopWindow(Context context) {
        super(context);
        setContentView(R.layout.window_shop_car);
    }
}
