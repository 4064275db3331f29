/*
 * The entry page has two outcomes: a loaded bean, which may be null, or a failure that carries no
 * message. The presenter only binds BasePresenter to this View.
 */
package com.example.lib_network.mvp.doc

import com.alvovan.network.mvp.base.BasePresenter
import com.alvovan.network.mvp.base.BaseView
import com.example.lib_network.bean.AppointmentEntryBean

/**
 * Contract for the expert appointment entry page.
 */
interface AppointmentEntryContract {
    interface View : BaseView {
        fun getDataSuccess(bean: AppointmentEntryBean?)
        fun getDataFail()
    }

    abstract class Presenter : BasePresenter<View>()
}
