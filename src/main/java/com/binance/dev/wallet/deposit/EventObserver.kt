/*
 * Wraps a lambda as a LiveData Observer. Every change, including null, reaches the lambda.
 */
package com.binance.dev.wallet.deposit

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T?) -> Unit) : Observer<T> {

    override fun onChanged(value: T?) {
        onEventUnhandledContent(value)
    }

}
