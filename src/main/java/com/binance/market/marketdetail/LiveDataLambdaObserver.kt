/*
 * Wraps a lambda as a LiveData Observer, forwarding every changed value, null included.
 */
package com.binance.market.marketdetail

import androidx.lifecycle.Observer

private class LiveDataLambdaObserver(private val block: (t: Any?) -> Unit) : Observer<Any?> {

        override fun onChanged(t: Any?) {
            block(t)
        }
    }
