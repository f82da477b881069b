package com.binance.dev.base.net.observer

import com.binance.base.net.response.ApiResponse
import io.reactivex.observers.c

abstract class BaseObserver<T> : c<ApiResponse<T>>() {

    private var noItems: Boolean = true

    override fun onNext(t: ApiResponse<T>) {
        noItems = false
        // Only the payload is passed on; the rest of the ApiResponse is dropped here.
        onData(t.data)
    }

    override fun onError(e: Throwable) {
        handleError(e)
        if (!isDisposed) {
            dispose()
        }
    }

    override fun onComplete() {
        // An empty stream reports null data once, then the subscription is disposed.
        if (noItems) {
            onData(null)
        }
        if (!isDisposed) {
            dispose()
        }
    }

    abstract fun onData(data: T?)

    abstract fun handleError(e: Throwable)
}
