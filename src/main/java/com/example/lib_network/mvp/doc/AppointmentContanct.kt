/*
 * Declares the callbacks an appointment screen receives: an order list, an application form, a
 * failure text for an application, and a cancel confirmation. Every payload may be null. The
 * presenter adds no members to BasePresenter; it only binds it to this View.
 */
package com.example.lib_network.mvp.doc

import com.alvovan.network.mvp.base.BasePresenter
import com.alvovan.network.mvp.base.BaseView
import com.example.lib_network.bean.ApplicationFormBean
import com.example.lib_network.bean.OrderBean

/**
 * Contract for the appointment application and expert order lists.
 */
interface AppointmentContanct {
    interface View : BaseView {
        fun getOrderSuccess(data: OrderBean?)
        fun applyOrderSuccess(data: ApplicationFormBean?)
        fun applyOrderFailed(t: String?)
        fun cancelSuccess()
    }

    abstract class Presenter : BasePresenter<View>()
}
