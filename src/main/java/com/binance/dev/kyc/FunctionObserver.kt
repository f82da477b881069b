/*
 * Wraps a lambda as an Observer and passes each changed value to it.
 */
package com.binance.dev.kyc

import androidx.lifecycle.Observer

class FunctionObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }
}
