/*
 * Loads the trade configuration from the repository on start and posts it as a single
 * OcbsSelectorBean value. isLoading keeps a second start from firing another request while one is
 * outstanding.
 */
package com.binance.ocbs.viewmodel

import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.ocbs.data.repository.central.UsOcbsRepositoryCentral
import com.binance.ocbs.data.repository.pojo.OcbsSelectorBean

class CoinListLiveData : TaggedLiveData<OcbsSelectorBean>() {
    private var isLoading :Boolean = false
    override fun onStart() {
        if (isLoading) {
            return
        }
        val repository = UsOcbsRepositoryCentral.ocbsRepository
        val observable = repository.tradeConfig
        observable?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<OcbsSelectorBean>() {
                override fun onFailure(e: Throwable) {
                    isLoading = false
                }

                override fun onSuccess(t: OcbsSelectorBean?) {
                    // A null result is not posted, but it still clears the loading flag.
                    t?.let { postValue(it) }
                    isLoading = false
                }
            })
            // only marked as loading once the request has been subscribed
            ?.let { isLoading = true }
    }

    override fun isEmpty(): Boolean {
        // Counts as empty when there is no value or either selector list is null or empty; for
        // example, three buy entries with no sell entries still report empty.
        return value?.buySelector?.isEmpty() != false || value?.sellSelector?.isEmpty() != false
    }
}
