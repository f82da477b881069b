/*
 * Lets implementers of TextWatcher override only the callbacks they need, since all three methods
 * default to doing nothing.
 */
package com.binance.dev.base.widgets

import android.text.Editable
import android.text.TextWatcher

interface TextWatcherCallbacks: TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) = Unit

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) = Unit

    override fun afterTextChanged(s: Editable) = Unit
}
