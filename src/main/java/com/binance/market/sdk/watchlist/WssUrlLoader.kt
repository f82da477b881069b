package com.binance.market.sdk.watchlist

import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.market.sdk.network.PublicMarketApi
import io.reactivex.disposables.a

/**
 * Fetches the websocket URL on start, unless a fetch is already running.
 */
class WssUrlLoader : TaggedLiveData<String>() {
    private var fetching = false
    private val disposables: a = a()
    private fun fetchWssUrl() {
        val callback = object : BaseObserver<String>() {
            override fun onFailure(e: Throwable) {
                fetching = false
            }

            override fun onSuccess(url: String?) {
                fetching = false
                // Null or blank URLs are never published, so a published value is always
                // non-blank.
                if (url.isNullOrBlank()) return
                publish(url)
            }
        }
        PublicMarketApi.getWssUrl().d0(io.reactivex.k0.a.c()).P(io.reactivex.e0.c.a.a())
            .e0(callback)
        fetching = true
        disposables.b(callback)
    }

    override fun onStart() {
        if (fetching) return
        fetchWssUrl()
    }

    override fun isEmpty(): Boolean {
        return value.isNullOrBlank()
    }
}
