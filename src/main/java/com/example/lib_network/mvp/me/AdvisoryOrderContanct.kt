/*
 * Declares the callbacks an advisory-order screen receives: an error message, an info success and
 * a success carrying order id data.
 */
package com.example.lib_network.mvp.me

import com.example.lib_network.bean.OrderIdInfo2
import com.alvovan.network.mvp.base.BasePresenter
import com.alvovan.network.mvp.base.BaseView

interface AdvisoryOrderContanct {
    interface View : BaseView {
        fun advisoryOrderError(msg: String?)
        fun advisoryOrderInfoSuccess()
        fun advisoryOrderSuccess(data: OrderIdInfo2?)
    }

    abstract class Presenter : BasePresenter<View>()
}
