/*
 * Defines the contract between the doctor screens and their presenter: the View callbacks that
 * report each request's result or failure, and a Presenter base class bound to that View type.
 */
package com.example.lib_network.mvp.doc

import com.example.lib_network.bean.ApplyOrderResult
import com.example.lib_network.bean.DocBean2
import com.example.lib_network.bean.FamilyBean
import com.example.lib_network.bean.PayDataResp
import com.example.lib_network.mvp.base.NewBaseView
import com.alvovan.network.mvp.base.BasePresenter

interface DocContact {
    interface View : NewBaseView {
        fun successData(data: List<@JvmSuppressWildcards DocBean2>?)
        fun successOrder(data: PayDataResp?)
        fun successOrder2(data: PayDataResp?)
        fun successFamilyData(data: FamilyBean?)

        fun applyOrderSuccess(data: ApplyOrderResult)
        fun applyOrderFailed(msg: String)
        fun errorData(data: String)
    }


    abstract class Presenter : BasePresenter<View>()

}
