/*
 * Holds one shared BncHttpClient2; initialize must run first, or reading client throws.
 */
package com.binance.aquarius.http

object ClientHolder {
    lateinit var client: BncHttpClient2
        private set

    fun initialize(config: HttpClientConfig) {
        client = BncHttpClient2(config)
    }
}
