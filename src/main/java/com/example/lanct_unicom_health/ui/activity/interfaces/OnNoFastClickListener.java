/*
 * Click listener that drops clicks arriving less than 500 ms after the previous click on the same
 * view. The time of the last click is kept in the view's tag under view_click_tag_key.
 */
package com.example.lanct_unicom_health.ui.activity.interfaces;

import android.view.View;

import com.example.lanct_unicom_health.R;

/**
 * 不被连点的点击事件
 */
public abstract class OnNoFastClickListener implements View.OnClickListener {
    public abstract void onMyClick(View v);

    public static final int MIN_CLICK_DELAY_TIME = 500;

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.view_click_tag_key) == null) {
            onMyClick(v);
        } else {
            long time = (long) v.getTag(R.id.view_click_tag_key);
            if (System.currentTimeMillis() - time >= MIN_CLICK_DELAY_TIME) {
                onMyClick(v);
            }
        }
        v.setTag(R.id.view_click_tag_key, System.currentTimeMillis());
    }
}
