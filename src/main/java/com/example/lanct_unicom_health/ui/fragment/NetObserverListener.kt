/*
 * Adapts an Rx Subscriber to three abstract callbacks, so callers never handle completion.
 */
package com.example.lanct_unicom_health.ui.fragment

import retrofit2.HttpException
import rx.Subscriber

/**
 * A subscriber reporting its start, its value, or its failure with the HTTP status (-1 when the
 * failure is not an HTTP one).
 */
abstract class NetObserverListener<T> : Subscriber<T>() {
    abstract fun onSuccess(t: T)
    abstract fun onFailure(e: Throwable?, code: Int)
    abstract fun onSubscribe()

    override fun onStart() = onSubscribe()
    override fun onNext(t: T) = onSuccess(t)
    /**
     * A retrofit HttpException carrying 404 reports 404. A timeout or any other throwable, and
     * also null, reports -1.
     */
    override fun onError(e: Throwable?) = onFailure(e, (e as? HttpException)?.code() ?: -1)
    override fun onCompleted() {}
}
