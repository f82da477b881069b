/*
 * Wraps a function as a LiveData Observer, passing each changed value on.
 */
package com.binance.trade.internal.fragment

import androidx.lifecycle.Observer

internal class CallbackObserver(private val callback: Function1<Any?, Unit>) :
    Observer<Any?> {
    override fun onChanged(it: Any?) {
        callback(it)
    }
}
