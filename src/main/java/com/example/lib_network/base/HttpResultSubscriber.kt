/*
 * Turns each Rx HttpResult emission into one of three callbacks. success receives bodies whose
 * code is 0, onError(code, msg) receives business and request failures, and onNoContent receives
 * HTTP statuses 501–599. For an HttpException, onError(Throwable) parses the error body to choose
 * between these paths, or opens the login screen for one specific body code. Subclasses must
 * implement success and may override the other two.
 */
package com.example.lib_network.base

import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils

import com.example.lib_network.bean.ErrorData
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.ui.BaseActivity

import org.json.JSONObject

import retrofit2.HttpException

import rx.Subscriber

/**
 * 封装onNext和onError，处理响应码
 *
 */
abstract class HttpResultSubscriber<T : Any> : Subscriber<HttpResult<T>>() {

    /**
     * Only 0 counts as success; a body code of 401, for example, becomes onError(401, msg).
     */
    private val OK_CODE = 0

    override fun onCompleted() {}
    override fun onNext(t: HttpResult<T>?) {
        if (t == null || t.code != OK_CODE) {
            // A null or blank message is turned into "", so subclasses always receive a non-null
            // string.
            if (TextUtils.isEmpty(t?.msg)) {
                onError(t?.code!!, "")
            } else {
                onError(t?.code!!, t?.msg!!)
            }
        } else {
            success(t)
        }
    }

    override fun onError(e: Throwable) {
        e?.let {
            e.printStackTrace()

            if (e is HttpException) {
                try {
                    val response = e.response()
                    // The error body is read once and reused both for JSON parsing and for the
                    // substring checks below.
                    val errorJson = response?.errorBody()!!.string()
                    val jsonObject = JSONObject(errorJson)
                    if (jsonObject.getInt("code") == 4119402) {
                        processKickOff()
                    } else {
                        // A 503 goes to onNoContent and stops there. A 500 is outside this range,
                        // so it goes on to message parsing.
                        if (e.code() > 500 && e.code() < 600) {
                            onNoContent()
                            return
                        }
                        if (errorJson.contains("message")) {
                            val errorMsg = ErrorData(
                                jsonObject.getInt("code"),
                                jsonObject.getString("message")
                            )
                            onError(errorMsg.code, errorMsg.msg)
                        } else if (errorJson.contains("msg")) {
                            val errorMsg = ErrorData(
                                jsonObject.getInt("code"),
                                jsonObject.getString("msg")
                            )
                            onError(errorMsg.code, errorMsg.msg)
                        }
                    }
                } catch (ex: Exception) {
                    // This path handles a body that is not JSON or has no "code" field. It applies
                    // the same 5xx split, and otherwise reports the HTTP status with an empty
                    // message.
                    ex.printStackTrace()
                    if (e.code() > 500 && e.code() < 600) {
                        onNoContent()
                    } else {
                        onError(e.code(), "")
                    }
                }
            } else {
                // Failures that are not HTTP errors are reported with code -1 and the throwable's
                // message.
                onError(-1, e.message ?: "")
            }
        }
    }

    private fun processKickOff() {
        //被踢下线,重新登录
        val componentName = ComponentName(
            "com.example.lanct_unicom_health",
            "com.example.lanct_unicom_health.ui.activity.LoginAndRegisterActivity"
        )
        val intent = Intent()
        intent.component = componentName
        BaseActivity.activity.startActivity(intent)
    }

    /**
     * 业务失败（响应码不为成功或请求出错），走这个方法
     */
    open fun onError(code: Int, msg: String) {}

    /**
     * 业务成功，执行T方法
     */
    abstract fun success(t: HttpResult<T>)

    /**
     * 服务端返回 5xx 错误时回调
     */
    open fun onNoContent() {}
}
