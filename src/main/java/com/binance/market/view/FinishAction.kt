/*
 * Adapts an optional callback into an RxJava Consumer that ignores its value.
 */
package com.binance.market.view

import io.reactivex.functions.Consumer

internal class FinishAction<T>(private val action: (() -> Unit)?) : Consumer<Any> {
    override fun accept(t: Any) {
        action?.invoke()
    }
}
