/*
 * Adapts a Kotlin lambda to an RxJava Consumer by invoking it with each accepted value.
 */
package com.binance.ocbs.data.repository.central

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val callback: (T) -> Unit) : Consumer<T> {

    @Throws(Exception::class)
    override fun accept(value: T) {
        callback.invoke(value)
    }
}
