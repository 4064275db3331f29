/*
 * The payment sheet's view receives the created order's payment data, which may be null, or a
 * failure message through NewBaseView's onFailure.
 */
package com.example.lib_network.mvp.pay

import com.alvovan.network.mvp.base.BasePresenter
import com.example.lib_network.bean.PayDataResp
import com.example.lib_network.mvp.base.NewBaseView

/**
 * Contract for the package payment sheet.
 */
interface AlvovanSeverContact {
    interface View : NewBaseView {
        fun addOrder(data: PayDataResp?)
    }

    abstract class Presenter : BasePresenter<View>()
}
