/*
 * Adapts a lambda to a LiveData Observer, passing each value through unchanged.
 */
package com.binance.dev.wallet.deposit

import androidx.lifecycle.Observer

internal class ChangeObserver<T>(private val handler: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        handler(t)
    }
}
