/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each value.
 */
package com.binance.dev.activities.screenlock

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(o: T) {
        callback(o)
    }
}
