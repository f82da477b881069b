/*
 * Extends the shared response error transformer and keeps a cached instance that Java code can
 * clear through resetInstance().
 */
package com.binance.market.sdk.network

import com.binance.dev.base.net.ResponseErrorTransformer

class NetworkResetter: ResponseErrorTransformer() {

    companion object {
        private var instance: NetworkResetter? = null

        /**
         * Reset the object instance
         */
        @JvmStatic
        fun resetInstance() {
            instance = null
        }
    }
}
