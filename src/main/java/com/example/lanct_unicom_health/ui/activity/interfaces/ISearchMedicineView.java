/*
 * Single callback through which a medicine search result arrives as a RightBean.
 */
package com.example.lanct_unicom_health.ui.activity.interfaces;

import com.example.lib_network.bean.RightBean;
import com.alvovan.network.mvp.base.BaseView;

/**
 * 搜索出来的药
 */
public interface ISearchMedicineView extends BaseView {
    void onGetMedicineSuccess(RightBean bean);
}
