/*
 * Fetches the full coin list on each start and publishes it on the main thread. An empty or null
 * result is not published, so any earlier list stays. The loading flag blocks overlapping
 * requests.
 */
package com.binance.launcher.sdk.viewmodel

import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.repository.central.LauncherRepositoryCentral

class CoinListLiveData : TaggedLiveData<List<Coin>>() {
    private var loading = false

    override fun onStart() {
        if (loading) return
        LauncherRepositoryCentral.configRepo
                .getAllCoins()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<List<Coin>>() {
                    override fun onSuccess(list: List<Coin>?) {
                        loading = false
                        list?.run {
                            if (!isNullOrEmpty()) {
                                publish(this)
                            }
                        }
                    }

                    // Errors only clear the flag. The current value is kept, and the next onStart
                    // retries.
                    override fun onFailure(e: Throwable) {
                        loading = false
                    }
                })
        loading = true
    }

    override fun isEmpty() = value.isNullOrEmpty()
}
