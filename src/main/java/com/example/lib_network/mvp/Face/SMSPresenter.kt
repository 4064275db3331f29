/*
 * Four independent calls, each a thin wrapper that hands the reply to one view callback; none
 * depends on another having run first.
 */
package com.example.lib_network.mvp.Face

import com.example.lib_network.base.Network
import com.example.lib_network.base.answer
import com.example.lib_network.bean.ExitReq
import com.example.lib_network.bean.LoginReq

import java.io.File

/**
 * SMS sign-in calls; every failure reaches the view as the server's message.
 */
class SMSPresenter : SMSContact.Presenter() {
    fun getPhone(req: ExitReq) {
        // Results are dropped when no view is attached, since every callback goes through view?.
        Network.getInstance().getPhone(req).answer({ view?.successPhone(it) }, { view?.onFailure(it) })
    }

    fun getSmsCode(mobile: String) {
        Network.getInstance().getSmsCode(mobile).answer({ view?.successCode() }, { view?.onFailure(it) })
    }

    fun getLogin(req: LoginReq) {
        Network.getInstance().getLogin(req).answer({ view?.successLogin(it) }, { view?.onFailure(it) })
    }

    /**
     * The ID photo goes in a body with no text fields.
     */
    fun getOcrUserInfo(file: File) {
        Network.getInstance().getOcrUserInfo(OcrBody.of(file))
            .answer({ view?.successIDData(it) }, { view?.onFailure(it) })
    }
}
