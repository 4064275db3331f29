/*
 * Callbacks for the message list: a page of messages, which may be null, and a read confirmation.
 * Failures arrive with a message through NewBaseView's onFailure.
 */
package com.example.lib_network.mvp.doc

import com.alvovan.network.mvp.base.BasePresenter
import com.example.lib_network.bean.SystemMsgAcBean
import com.example.lib_network.mvp.base.NewBaseView

/**
 * Contract for the system message list.
 */
interface SystemMsgContact {
    interface View : NewBaseView {
        fun successData(data: MutableList<SystemMsgAcBean>?)
        fun successReadData()
    }

    abstract class Presenter : BasePresenter<View>()
}
