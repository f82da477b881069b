/*
 * Wraps a Kotlin callback as an RxJava Consumer, passing each byte array through.
 */
package com.binance.dev.kyc.viewmodel

import io.reactivex.functions.Consumer

class ByteArrayConsumer(private val result: (ByteArray?) -> Unit) : Consumer<ByteArray?> {

    override fun accept(t: ByteArray?) {
        result.invoke(t)
    }
}
