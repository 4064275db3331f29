/*
 * Callbacks the drug market presenter invokes on the main thread for store list results and
 * location lookups; onFailure, which the presenter also calls, comes from BaseView.
 */
package com.example.lanct_unicom_health.ui.contract;

import com.example.lib_network.base.DrugMarketLocationBean;
import com.example.lib_network.bean.DrugMarketBean;
import com.alvovan.network.mvp.base.BaseView;

public interface IDrugMarketView extends BaseView{
    void onGetSuccess(DrugMarketBean bean);
    void onGetPositionFailure();
    void onGetPositionSuccess(DrugMarketLocationBean bean);
}
