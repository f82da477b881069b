/*
 * Attaches throttled click handlers to views. A view's clicks become a stream, bursts are thinned,
 * and each click that gets through runs the given consumer or block. A null view is ignored,
 * errors are only printed, and the subscription goes into the supplied composite so it can be
 * disposed with the rest.
 */
package com.binance.dev.base.util.click

import android.view.View
import androidx.annotation.CheckResult
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.Objects
import java.util.concurrent.TimeUnit

object ViewClickUtil {

    private fun checkNotNull(value: Any?, message: String) {
        Objects.requireNonNull<Any>(value, message)
    }

    @CheckResult
    private fun clicks(view: View): Observable<Any> {
        checkNotNull(view, "view == null")
        return ViewClickObservable(view)
    }

    fun subscribeClick(view: View?, compositeDisposable: CompositeDisposable? = null, action: Consumer<Any>?) {
        view?.run {
            // throttleFirst passes the first click and drops any others in the next 500 ms, so
            // taps at 0 and 200 ms run the action once.
            val disposable = clicks(this)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(action, ErrorLogger)

            compositeDisposable?.add(disposable)
        }
    }

    fun View?.subscribeClickAction(compositeDisposable: CompositeDisposable? = null, block: () -> Unit) {
        subscribeClick(this, compositeDisposable, ActionConsumer(block))
    }

    /**
     * The extension above compiles to the same JVM parameter list, so this overload needs a
     * distinct JVM name.
     */
    @JvmName("subscribeClickActionOn")
    fun subscribeClickAction(view: View?, compositeDisposable: CompositeDisposable? = null, block: () -> Unit) = view.subscribeClickAction(compositeDisposable, block)

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * The clicked view is ignored; only the block runs.
     */
    private class ActionConsumer(val action: () -> Unit): Consumer<Any> {
        override fun accept(t: Any?) = action()
    }



}
