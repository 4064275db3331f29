/*
 * Builds one multipart body from the photo and three saved values, sends it to getValidate, and
 * reports either the reply data or a message to the view.
 */
package com.example.lib_network.mvp.Face

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.FaceIdResp
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.util.SPUtils

import java.io.File

/**
 * Sends the captured face with the name, ID number and referee code the user entered.
 */
class FaceIDPresenter : FaceIDContact.Presenter() {
    fun getValidate(file: File) {
        // Values are read from SPUtils when the call is made; any null one is sent as an empty
        // field.
        val body = OcrBody.of(
            file, mapOf(
                "name" to SPUtils.getString("sp_user_name"),
                "cardNo" to SPUtils.getString("id"),
                "refereeCode" to SPUtils.getString("SP_USER_CODE_QE")
            )
        )
        Network.getInstance().getValidate(body).compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<FaceIdResp>() {
                override fun success(t: HttpResult<FaceIdResp>) {
                    val data = t.data
                    // A reply without data counts as a failure and passes the server's msg on.
                    if (data != null) view?.successIDData(data) else view?.errorIDData(t.msg)
                }

                // The numeric code is dropped; only the message reaches the view, and nothing
                // happens when no view is attached.
                override fun onError(code: Int, msg: String) {
                    view?.errorIDData(msg)
                }
            })
    }
}
