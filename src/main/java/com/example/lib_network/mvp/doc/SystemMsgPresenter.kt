/*
 * Requests the given page of system messages through Network. It passes the result, copied into a
 * mutable list or left null, or the failure message to the attached view.
 */
package com.example.lib_network.mvp.doc

import com.example.lib_network.base.Network
import com.example.lib_network.base.answer
import com.example.lib_network.bean.SystemReq

class SystemMsgPresenter : SystemMsgContact.Presenter() {
    fun getDocListData(page: Int) {
        Network.getInstance().getSystemMsgList(SystemReq(page, 20))
            .answer({ view?.successData(it?.toMutableList()) }, { view?.onFailure(it) })
    }
}
