package com.binance.dev.activities.main

import androidx.lifecycle.Observer

/**
 * Observer that forwards each observed value to [function].
 */
internal class FunctionObserver(
    private val function: (Any?) -> Unit?
) : Observer<Any?> {
    /**
     * Runs for every emitted value, null included, and ignores what the function returns.
     */
    override fun onChanged(t: Any?) {
        function(t)
    }
}
