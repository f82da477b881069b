/*
 * Adapts a lambda into a LiveData Observer that passes on each value, null included.
 */
package com.binance.market.marketdetail

import androidx.lifecycle.Observer

private class LiveDataBlockObserver(private val block: (t: Any?) -> Unit) : Observer<Any?> {

        override fun onChanged(t: Any?) {
            block(t)
        }
    }
