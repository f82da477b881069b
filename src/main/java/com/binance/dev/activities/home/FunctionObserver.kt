/*
 * Wraps a lambda as a LiveData Observer, passing every changed value, null included, straight to
 * it.
 */
package com.binance.dev.activities.home

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val callback: (T?) -> Unit) : Observer<T> {
    override fun onChanged(t: T?) = callback(t)
}
