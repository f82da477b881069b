/*
 * Loads the market WebSocket URL as tagged LiveData when it starts, unless a request is already
 * running. The request runs on an IO thread and its result arrives on the main thread. Only a
 * non-blank URL is published, so a blank reply leaves the previous value in place.
 */
package com.binance.market.sdk.watchlist

import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.market.sdk.network.PublicMarketApi
import io.reactivex.disposables.CompositeDisposable

class WssUrlLoader : TaggedLiveData<String>() {
    private var fetching = false
    private val disposables: CompositeDisposable = CompositeDisposable()
    private fun fetchWssUrl() {
        val callback = object : BaseObserver<String?>() {
            override fun onFailure(e: Throwable) {
                fetching = false
            }

            override fun onSuccess(url: String?) {
                fetching = false
                if (url.isNullOrBlank()) return
                publish(url)
            }
        }
        PublicMarketApi.getWssUrl().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(callback)
        fetching = true
        // Keeps the observer in the composite so its subscription can be disposed along with the
        // others.
        disposables.add(callback)
    }

    override fun onStart() {
        if (fetching) return
        fetchWssUrl()
    }

    override fun isEmpty(): Boolean {
        return value.isNullOrBlank()
    }
}
