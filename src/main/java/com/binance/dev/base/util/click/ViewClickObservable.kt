/*
 * Turns a view's clicks into an RxJava stream. Each subscription installs a listener that passes
 * the clicked view to the observer until it is disposed, and subscribing off the main thread fails
 * at once with an error. A view holds a single click listener, so a new subscription replaces any
 * earlier one, and disposing clears the view's listener.
 */
package com.binance.dev.base.util.click

import android.os.Looper
import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class ViewClickObservable(private val view: View) : Observable<Any>() {

    companion object {
        fun checkMainThread(observer: Observer<*>): Boolean {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                observer.onError(IllegalStateException(
                        "Expected to be called on the main thread but was " + Thread.currentThread().name)
                )
                return false
            }
            return true
        }
    }

    override fun subscribeActual(observer: Observer<in Any>) {
        if (!checkMainThread(observer)) return
        // onSubscribe runs before the listener is attached, so the observer can dispose before any
        // click reaches it.
        ViewClickDisposable(view, observer).also { observer.onSubscribe(it) }.also { view.setOnClickListener(it) }
    }

    class ViewClickDisposable(private var view: View?, private val observer: Observer<in Any>): MainThreadDisposable(), View.OnClickListener {
        /**
         * MainThreadDisposable runs this on the main thread; dropping the view reference stops the
         * disposable from keeping the view alive.
         */
        override fun onDispose() {
            view?.setOnClickListener(null)
            view = null
        }

        override fun onClick(v: View) {
            if (!isDisposed) observer.onNext(v)
        }

    }
}
