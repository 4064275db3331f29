/*
 * Callbacks through which DetailDrugMarketPresenter reports to a drug market view: the patient's
 * DrugYuGouBean for a store, the bean after an add or delete, the store's LeftBean list, and a
 * RightBean page.
 */
package com.example.lanct_unicom_health.ui.activity.interfaces;

import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.LeftBean;
import com.example.lib_network.bean.RightBean;
import com.alvovan.network.mvp.base.BaseView;

import java.util.List;

/**
 * 详情中 加入购物车以后的状态变化
 */
public interface IDetailDrugMarketView extends BaseView {
    void onGetDrugYuGouSuccess(DrugYuGouBean bean);

    void onAddSuccess(DrugYuGouBean bean);

    void onSubSuccess(DrugYuGouBean bean);

    void onGetLeftSuccess(List<LeftBean> bean);

    void onGetRightSuccess(RightBean bean);
}
