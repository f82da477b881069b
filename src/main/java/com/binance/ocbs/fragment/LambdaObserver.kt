/*
 * Adapts a lambda into a LiveData Observer, forwarding each value to it.
 */
package com.binance.ocbs.fragment

import androidx.lifecycle.Observer

class LambdaObserver(private val callback: (t: Any?) -> Unit) : Observer<Any> {

    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }
}
