/*
 * Wraps DepthProcessor.parseDepth as an RxJava Function, so a raw depth string maps into asks and
 * bids.
 */
package com.binance.market.marketdetail.book

import com.binance.market.depth.calc.DepthProcessor
import com.binance.market.depth.calc.DepthResult.AsksBids
import io.reactivex.functions.Function

internal object DepthMapper: Function<String, AsksBids> {

    /**
     * A null parse result throws here and fails the stream.
     */
    override fun apply(data: String): AsksBids {
        DepthProcessor.create().let { builder ->
            return builder.parseDepth(data)!!
        }
    }
}
