/*
 * Each call goes through answer: the first lambda gets the reply data, and the second passes
 * failures to onFailure.
 */
package com.example.lib_network.mvp.Face

import com.example.lib_network.base.Network
import com.example.lib_network.base.answer
import com.example.lib_network.bean.LoginReq

class PhonePresenter : PhoneContact.Presenter() {
    fun getSmsCode(mobile: String) {
        // The data of the SMS reply is ignored.
        Network.getInstance().getSmsCode(mobile).answer({ view?.successCode() }, { view?.onFailure(it) })
    }

    fun getLogin(req: LoginReq) {
        Network.getInstance().getLogin(req).answer({ view?.successPhone(it) }, { view?.onFailure(it) })
    }
}
