package com.binance.dev.base.net.observer

import com.binance.base.net.response.ApiResponse
import io.reactivex.observers.c

abstract class NetCallback<T> : c<ApiResponse<T>>() {

    private var noItems: Boolean = true

    override fun onNext(t: ApiResponse<T>) {
        noItems = false
        onResponse(t)
    }

    override fun onError(e: Throwable) {
        // The error is handled before disposing, so handleError() still runs while the
        // subscription is live.
        handleError(e)
        if (!isDisposed) {
            dispose()
        }
    }

    override fun onComplete() {
        // A stream that completes without any item reports a null response exactly once before the
        // subscription is disposed.
        if (noItems) {
            onResponse(null)
        }
        if (!isDisposed) {
            dispose()
        }
    }

    abstract fun onResponse(response: ApiResponse<T>?)

    abstract fun handleError(e: Throwable)
}
