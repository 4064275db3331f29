/*
 * Each success callback takes a nullable value, except successCode, which carries none; failures
 * use onFailure from the base view.
 */
package com.example.lib_network.mvp.Face

import com.alvovan.network.mvp.base.BasePresenter
import com.example.lib_network.bean.FaceIdResp
import com.example.lib_network.bean.IDCardData
import com.example.lib_network.mvp.base.NewBaseView

/**
 * Contract for SMS sign-in: the phone on record, the code, the sign-in and ID photo reading.
 */
interface SMSContact {
    interface View : NewBaseView {
        fun successPhone(data: String?)
        fun successLogin(data: FaceIdResp?)
        fun successIDData(data: IDCardData?)
        fun successCode()
    }

    abstract class Presenter : BasePresenter<View>()
}
