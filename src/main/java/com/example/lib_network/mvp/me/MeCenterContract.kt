/*
 * Declares the personal-center MVP pairing. The View builds on NewBaseView and has success and
 * failure callbacks for profile info, picture upload, signature, VIP order creation and the opera
 * page. The abstract Presenter is typed to that View.
 */
package com.example.lib_network.mvp.me

import com.example.lib_network.bean.AppointmentEntryBean
import com.example.lib_network.bean.CreateVipSeq
import com.example.lib_network.bean.MeInfoResp
import com.example.lib_network.mvp.base.NewBaseView
import com.alvovan.network.mvp.base.BasePresenter

interface MeCenterContract {
    interface View : NewBaseView {
        /**
         * getInfo only passes non-null values.
         */
        fun getInfoMsg(data: MeInfoResp)
        fun uploadSuccess(data: String?)
        fun getSignatureSuccess(t: String?)
        fun getSignatureFail()
        fun createOrderSuccess(t: CreateVipSeq?)
        fun createOrderFailed(t:String?)
        fun getOperaPageInfoSuccess(t: AppointmentEntryBean?)
        fun getOperaPageInfoFail()
    }

    abstract class Presenter : BasePresenter<View>()
}
