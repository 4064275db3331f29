/*
 * Callbacks for the chat screens' order calls: an order lookup, a created order's payment data, a
 * pre-order, or a failure. View declares its own non-null onFailure instead of extending
 * NewBaseView.
 */
package com.example.lib_network.mvp.pay

import com.alvovan.network.mvp.base.BasePresenter
import com.example.lib_network.bean.ImOrderIdInfo
import com.example.lib_network.bean.ImOrderIdInfo2
import com.example.lib_network.bean.PayDataResp

/**
 * Contract for the order calls of the chat screens.
 */
interface AdvisoryOrderByIdContanct {
    interface View {
        fun getOrdersByIdAndUserId(data: ImOrderIdInfo2?)
        fun onFailure(msg: String)
        fun addOrder(data: PayDataResp)
        fun addPreOrder(data: ImOrderIdInfo)
    }

    abstract class Presenter : BasePresenter<View>()
}
