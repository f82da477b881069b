/*
 * LiveData Observer that forwards each value to a lambda given at construction.
 */
package com.binance.dev.base.fragment

import androidx.lifecycle.Observer

private class FunctionObserver(
    private val block: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        block(value)
    }
}
