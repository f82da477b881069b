/*
 * Fetches the server time and emits it once through a SingleEventLiveData. The requesting flag
 * blocks a second fetch while one is in flight; it is set after subscribing and cleared on success
 * or failure.
 */
package com.binance.market.pairdetail

import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.SingleEventLiveData
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.NumericUtils
import com.binance.market.sdk.network.PublicMarketApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ServerTimeViewModel : BaseViewModel() {
    val serverTime = SingleEventLiveData<Long>()
    private var requesting = false

    fun fetchServerTime() {
        if (requesting) {
            return
        }

        PublicMarketApi.getServerTime()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<String?>() {
                override fun onSuccess(it: String?) {
                    requesting = false
                    if (!it.isNullOrBlank()) {
                        // A blank response emits nothing; otherwise the text is parsed with
                        // toLongOrZero.
                        serverTime.value = NumericUtils.instance.toLongOrZero(it)
                    }
                }

                override fun onFailure(e: Throwable) {
                    requesting = false
                    postError(e)
                }
            }) ?: return

        requesting = true
    }
}
