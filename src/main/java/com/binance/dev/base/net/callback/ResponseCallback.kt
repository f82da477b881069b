package com.binance.dev.base.net.callback

import androidx.annotation.CallSuper
import io.reactivex.observers.c

abstract class ResponseCallback<T> : c<T>() {

    private var noItems: Boolean = true

    @CallSuper
    override fun onNext(t: T) {
        noItems = false
        prepare()
        onResult(t)
    }

    abstract fun onResult(result: T?)

    abstract fun prepare()

    abstract fun finish()

    @CallSuper
    override fun onError(e: Throwable) {
        // prepare() runs first on every path, so finish() always follows a matching prepare().
        prepare()
        handleError(e)
        finish()
    }

    abstract fun handleError(e: Throwable)

    @CallSuper
    override fun onComplete() {
        // An empty stream still gets one onResult(null), so a subclass always sees a result before
        // finish().
        if (noItems) {
            prepare()
            onResult(null)
        }
        finish()
    }
}
