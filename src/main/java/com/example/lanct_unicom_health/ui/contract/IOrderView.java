/*
 * Callbacks for order screens: creating a payment order, loading order detail, and cancelling. The
 * first two are each paired with a failure callback that carries a message, while cancellation has
 * only a success callback.
 */
package com.example.lanct_unicom_health.ui.contract;

import com.example.lib_network.bean.CreateVipSeq;
import com.example.lib_network.bean.DetailOrderBean;
import com.example.lib_network.mvp.base.NewBaseView;

public interface IOrderView extends NewBaseView {
    void createPayOrderSuccess(CreateVipSeq bean);
    void createPayOrderFail(String msg);
    void getDetailBeanSuccess(DetailOrderBean bean);
    void getDetailBeanFail(String msg);
    void cancelSuccess();
}
