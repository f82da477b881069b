/*
 * Works like BaseObserver but passes onSuccess the whole ApiResponse instead of its data. A
 * completion with no items yields onSuccess(null), errors go to onFailure, and both error and
 * completion dispose the observer unless it is already disposed.
 */
package com.binance.dev.base.net.observer

import com.binance.base.net.response.ApiResponse
import io.reactivex.observers.DisposableObserver

abstract class NetCallback<T> : DisposableObserver<ApiResponse<T>>() {

    private var noItems: Boolean = true

    override fun onNext(t: ApiResponse<T>) {
        noItems = false
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        onFailure(e)
        if (!isDisposed) {
            dispose()
        }
    }

    override fun onComplete() {
        if (noItems) {
            onSuccess(null)
        }
        if (!isDisposed) {
            dispose()
        }
    }

    abstract fun onSuccess(response: ApiResponse<T>?)

    open fun onFailure(e: Throwable) {}
}
