/*
 * Runs an action only when a lifecycle state is at least the given one.
 */
package com.binance.dev.base.extensions

import androidx.lifecycle.Lifecycle

inline fun Lifecycle.State.atLeastDo(state: Lifecycle.State,  action :() -> Unit) {
    if (this.isAtLeast(state)) {
        action()
    }
}
