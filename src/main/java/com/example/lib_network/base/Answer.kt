/*
 * Composes the io_main schedulers and subscribes with an HttpResultSubscriber. Success passes only
 * the data field, which may be null, and errors pass only the message, not the code.
 */
package com.example.lib_network.base

import com.example.lib_network.bean.HttpResult
import rx.Observable

/**
 * Runs a call off the main thread and hands its data, or the server's message on failure, to the
 * main thread.
 */
fun <T : Any> Observable<HttpResult<T>>.answer(success: (T?) -> Unit, failure: (String) -> Unit) {
    compose(RxSchedulersUtils.io_main()).subscribe(object : HttpResultSubscriber<T>() {
        override fun success(t: HttpResult<T>) = success(t.data)

        override fun onError(code: Int, msg: String) = failure(msg)
    })
}
