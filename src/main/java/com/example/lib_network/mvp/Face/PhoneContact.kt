/*
 * successPhone receives the sign-in reply, possibly null, and successCode only says that the code
 * request succeeded.
 */
package com.example.lib_network.mvp.Face

import com.alvovan.network.mvp.base.BasePresenter
import com.example.lib_network.bean.FaceIdResp
import com.example.lib_network.mvp.base.NewBaseView

/**
 * Contract for binding a phone after face sign-in.
 */
interface PhoneContact {
    interface View : NewBaseView {
        fun successPhone(data: FaceIdResp?)
        fun successCode()
    }

    abstract class Presenter : BasePresenter<View>()
}
