/*
 * Live data holding the user's trade fee info, fetched on start unless a request is already
 * running, and tagged so it can be cleared on logout. On success the result is published. On
 * failure the error is broadcast locally under the bc_user_fees_loading_problem action and then
 * release is called. The loading flag is set after subscribing and cleared by either callback.
 */
package com.binance.dev.notification

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppContext
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.TradeInfo

class UserFeesLiveData : TaggedLiveData<TradeInfo>() {


    private var loading = false
    init {
        addTag("needClearWhenLogout")
    }
    override fun onStart() {
        if (loading) return
        RepositoryCentral.feesRepository
            .getTradeInfo()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.let { observable ->
                observable.subscribeWith(object : BaseObserver<TradeInfo>() {
                    // Order on failure: clear the flag so a later start can retry, send the
                    // broadcast, then call release.
                    override fun onFailure(e: Throwable) = run {
                        loading = false;
                        broadcastError(e)
                        release()
                    }
                    override fun onSuccess(t: TradeInfo?) = run {
                        loading = false;
                        // The result is published even when it is null.
                        publish(t)
                    }
                })
                loading = true
            }
    }
    /**
     * The Throwable goes out as a Serializable extra under bundle_error, and only receivers
     * registered with the local broadcast manager get it.
     */
    private fun broadcastError(throwable: Throwable) {
        LocalBroadcastManager.getInstance(AppContext.context)
            .sendBroadcast(Intent("bc_user_fees_loading_problem").apply {
                putExtra("bundle_error", throwable)
            })
    }

    /**
     * Empty means no value is held.
     */
    override fun isEmpty(): Boolean {
        return this.getValue() === null
    }
}
