/*
 * Sends the ID photo alone, with no text fields, to getOcrUserInfo and reports the outcome to the
 * view.
 */
package com.example.lib_network.mvp.Face

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.IDCardData

import java.io.File

class FacePresenter : FaceContact.Presenter() {
    fun getOcrUserInfo(file: File) {
        Network.getInstance().getOcrUserInfo(OcrBody.of(file)).compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<IDCardData>() {
                override fun success(t: HttpResult<IDCardData>) {
                    val data = t.data
                    // Missing data is reported as a failure, without a message.
                    if (data != null) view?.successIDData(data) else view?.errorIDData()
                }

                override fun onError(code: Int, msg: String) {
                    // On error the view first gets errorIDData, then the message through
                    // onFailure.
                    view?.errorIDData()
                    view?.onFailure(msg)
                }
            })
    }
}
