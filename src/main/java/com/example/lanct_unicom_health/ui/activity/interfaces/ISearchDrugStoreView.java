/*
 * Callbacks for a view that searches a whole pharmacy, receiving either a DrugMarketBean result or
 * a RightBean of medicines.
 */
package com.example.lanct_unicom_health.ui.activity.interfaces;

import com.example.lib_network.bean.DrugMarketBean;
import com.example.lib_network.bean.RightBean;
import com.alvovan.network.mvp.base.BaseView;

/**
 * 搜索整个药房的View
 */
public interface ISearchDrugStoreView extends BaseView {
    void onGetSuccess(DrugMarketBean bean);
    void onGetMedicineSuccess(RightBean bean);
}
