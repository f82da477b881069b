/*
 * Supplies the watchlist symbol list as tagged LiveData and refreshes it on each start. When the
 * SDK reports a login, it requests the portfolio on an IO thread and publishes the non-null
 * symbols on the main thread. Otherwise it parses the JSON list kept in shared preferences. The
 * fetching flag stops a second request while one is in flight.
 */
package com.binance.market.sdk.watchlist

import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.extensions.toArrayList
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.localFavSymbols
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.market.sdk.network.PortfolioApi
import com.google.gson.reflect.TypeToken
import storage.prefs.SharedPreferenceManager

class PortfolioSymbolLoader: TaggedLiveData<ArrayList<String>>() {

    /**
     * True from subscription until the server call succeeds or fails, and set only briefly around
     * the synchronous local load.
     */
    private var fetching = false

    class PairListType: TypeToken<ArrayList<String>>()

    override fun onStart() {
        if (fetching) {
            return
        }

        if (LoginStateHelper.isSdkLoggedIn()) {
            PortfolioApi.getPortfolio().subscribeOn(io.reactivex.schedulers.Schedulers.io())?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())?.let {
                it.subscribeWith(object : BaseObserver<List<String?>?>() {
                    override fun onFailure(e: Throwable) {
                        fetching = false
                    }

                    override fun onSuccess(pairs: List<String?>?) {
                        fetching = false
                        if (pairs != null) {
                            // Null entries are dropped, e.g. ["BNBUSDT", null] publishes
                            // ["BNBUSDT"], while a null list publishes nothing.
                            publish(pairs.filterNotNull().toArrayList())
                        }
                    }
                })
                fetching = true
            }
        } else {
            // Not logged in: use the symbols stored on the device
            fetching = true
            loadLocal()
            fetching =false
        }
    }

    override fun isEmpty(): Boolean {
        val value: MutableCollection<String>? = value
        return (value == null || value.isEmpty())
    }

    /**
     * Publishes the locally stored symbols; returns the failure, or null on success.
     */
    fun loadLocal(): Throwable? {
        val pairList: ArrayList<String>?
        try {
            val listJson: String? = SharedPreferenceManager.getInstance().localFavSymbols
            val type = PairListType().type
            // Gson returns null for a null or empty string, so pairList may be null and is
            // published as null. Malformed JSON throws, and the exception is returned instead of
            // being published.
            pairList = GsonFactory.getGson().fromJson(listJson, type)
            publish(pairList)
        } catch (e: Exception) {
            return e
        }

        return null
    }
}
