package com.binance.dev.base.net.callback

import androidx.annotation.CallSuper
import io.reactivex.observers.DisposableObserver

abstract class ResponseCallback<T> : DisposableObserver<T>() {

    private var noItems: Boolean = true

    @CallSuper
    override fun onNext(t: T & Any) {
        noItems = false
        prepare()
        onSuccess(t)
    }

    abstract fun onSuccess(result: T?)

    open fun prepare() {}

    open fun onFinished() {}

    open fun onEmpty() = onSuccess(null)

    @CallSuper
    override fun onError(e: Throwable) {
        // prepare() runs first on every path, so onFinished() always follows a matching prepare().
        prepare()
        onFailure(e)
        onFinished()
    }

    open fun onFailure(e: Throwable) {}

    @CallSuper
    override fun onComplete() {
        // An empty stream still gets one onEmpty(), so a subclass always sees a result before
        // onFinished().
        if (noItems) {
            prepare()
            onEmpty()
        }
        onFinished()
    }
}
