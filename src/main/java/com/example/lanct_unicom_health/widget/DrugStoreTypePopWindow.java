/*
 * Only inflates window_drug_store_type. Reading the choice and dismissing the popup are left to
 * the code that creates it.
 */
package com.example.lanct_unicom_health.widget;

import android.content.Context;

import com.example.lanct_unicom_health.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Choice of what the search looks for: stores or medicines.
 */
public class DrugStoreTypePopWindow extends BasePopupWindow {
    public DrugStoreTypePopWindow(Context context) {
        super(context);
        setContentView(R.layout.window_drug_store_type);
    }
}
