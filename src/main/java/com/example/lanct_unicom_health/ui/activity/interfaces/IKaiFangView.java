/*
 * View contract with two success callbacks, one delivering a FamilyBean and one delivering the
 * DrugYuGouBean from a create request.
 */
package com.example.lanct_unicom_health.ui.activity.interfaces;

import com.example.lib_network.bean.DrugYuGouBean;
import com.example.lib_network.bean.FamilyBean;
import com.alvovan.network.mvp.base.BaseView;

public interface IKaiFangView extends BaseView {
    void successFamilyData(FamilyBean bean);
    void onCreateSuccess(DrugYuGouBean bean);
}
