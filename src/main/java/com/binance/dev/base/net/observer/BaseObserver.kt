/*
 * Adapts an RxJava observer of ApiResponse to two callbacks: each item's data goes to onSuccess, a
 * stream that completes with no items gets onSuccess(null), and errors go to onFailure, after
 * which the observer disposes itself.
 */
package com.binance.dev.base.net.observer

import com.binance.base.net.response.ApiResponse
import io.reactivex.observers.DisposableObserver

abstract class BaseObserver<T> : DisposableObserver<ApiResponse<T>>() {

    private var noItems: Boolean = true

    override fun onNext(t: ApiResponse<T>) {
        noItems = false
        onSuccess(t.data)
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

    abstract fun onSuccess(data: T?)

    open fun onFailure(e: Throwable) {}
}
