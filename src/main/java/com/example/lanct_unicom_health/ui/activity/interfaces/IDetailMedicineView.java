/*
 * Callbacks through which DetailMedicineCarPresenter reports to a medicine detail view: the
 * MedicineBean detail, the patient's DrugYuGouBean for the store, and the bean returned after an
 * add or delete.
 */
package com.example.lanct_unicom_health.ui.activity.interfaces;

import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.MedicineBean;
import com.alvovan.network.mvp.base.BaseView;

/**
 * 详情中 加入购物车以后的状态变化
 */
public interface IDetailMedicineView extends BaseView {
    void onGetDrugYuGouSuccess(DrugYuGouBean bean);
    void onGetMedicineDetailSubSuccess(MedicineBean bean);

    void onAddSuccess(DrugYuGouBean bean);

    void onSubSuccess(DrugYuGouBean bean);
}
