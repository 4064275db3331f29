package com.example.lib_network.mvp.Face

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.ExitReq
import com.example.lib_network.bean.FaceIdResp
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.IDCardData
import com.example.lib_network.bean.LoginReq

import java.io.File

/**
 * SMS sign-in calls; every failure reaches the view as the server's message.
 */
class SMSPresenter : SMSContact.Presenter() {
    fun getPhone(req: ExitReq) {
        Network.getInstance().getPhone(req).compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<String>() {
                override fun success(t: HttpResult<String>) {
                    view?.successPhone(t.data)
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }
            })
    }

    fun getSmsCode(mobile: String) {
        Network.getInstance().getSmsCode(mobile).compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<Any>() {
                override fun success(t: HttpResult<Any>) {
                    view?.successCode()
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }
            })
    }

    fun getLogin(req: LoginReq) {
        Network.getInstance().getLogin(req).compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<FaceIdResp>() {
                override fun success(t: HttpResult<FaceIdResp>) {
                    view?.successLogin(t.data)
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }
            })
    }

    fun getOcrUserInfo(file: File) {
        Network.getInstance().getOcrUserInfo(OcrBody.of(file)).compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<IDCardData>() {
                override fun success(t: HttpResult<IDCardData>) {
                    view?.successIDData(t.data)
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }
            })
    }
}
