/*
 * Lets a lambda act as an Observer; onChanged hands every value to it.
 */
package com.binance.dev.kyc

import androidx.lifecycle.Observer

class FunctionObserverWrapper<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}
