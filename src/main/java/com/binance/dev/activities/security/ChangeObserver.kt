/*
 * Adapts a LiveData Observer to a plain function by forwarding each changed value to callback.
 */
package com.binance.dev.activities.security

import androidx.lifecycle.Observer

internal class ChangeObserver(private val callback: Function1<Any?, Unit>) :
    Observer<Any> {
    override fun onChanged(s: Any) {
        callback(s)
    }
}
