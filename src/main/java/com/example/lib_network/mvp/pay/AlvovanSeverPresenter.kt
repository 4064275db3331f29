/*
 * Creates an order from the given body through Network. It hands the payment data or the failure
 * message to the view; when no view is attached, view?. skips both.
 */
package com.example.lib_network.mvp.pay

import com.example.lib_network.base.Network
import com.example.lib_network.base.answer
import com.example.lib_network.bean.PayDataCreate

class AlvovanSeverPresenter : AlvovanSeverContact.Presenter() {
    fun addOrder(body: PayDataCreate) {
        Network.getInstance().addOrder(body).answer({ view?.addOrder(it) }, { view?.onFailure(it) })
    }
}
