/*
 * Keeps the watchlist symbols held by the PortfolioSymbolLoader from DataCentral in step with add
 * and delete calls, the server and shared preferences. When the SDK is logged out, add and delete
 * publish the edited list at once. When it is logged in, they send one request and publish only
 * from the success callback. The inFlight flag is shared by both remote paths and both callback
 * classes, which clear it on either outcome. loadFromDisk and saveToDisk move the list between the
 * loader and preferences, choosing the key by login state, and each loader lookup is preceded by
 * ensureInitialized.
 */
package com.binance.market.sdk.util

import com.binance.datacentral.DataCentral
import com.binance.dev.base.extensions.copy
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.factory.GsonFactory
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.favSymbols
import com.binance.dev.base.storage.localFavSymbols
import com.binance.dev.base.storage.setFavSymbols
import com.binance.dev.base.storage.setLocalFavSymbols
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.market.sdk.network.PortfolioApi
import com.binance.market.sdk.watchlist.PortfolioSymbolLoader
import com.google.gson.reflect.TypeToken
import storage.prefs.SharedPreferenceManager

object PortfolioHelper {

    // Set while a remote add/delete request is running; further requests are ignored until it finishes.
    private var inFlight = false

    enum class Type {
        NONE,
        ADD,
        DELETE
    }

    /**
     * Optional listener; every call goes through a safe call, so passing null still performs the
     * change.
     */
    interface Callback {
        fun onStart()
        fun onSuccess(type: Type)
        fun onError(e: Throwable)
    }

    /**
     * Subclassing TypeToken keeps the ArrayList<String> type at runtime, so Gson in loadFromDisk
     * can build a list of strings.
     */
    private class StringListToken : TypeToken<ArrayList<String>>()

    fun add(symbol: String, callback: Callback?) {
        /**
         * A blank symbol returns before onStart, so the callback hears nothing.
         */
        if (symbol.isBlank()) return
        DataCentral.instance.ensureInitialized()
        val loader = DataCentral.instance.getOrCreate(PortfolioSymbolLoader::class.java) ?: return
        val newList = loader.getValue()?.copy() ?: ArrayList()
        /**
         * onStart fires before the login check; a remote call skipped because another request
         * is still running is reported through onError.
         */
        callback?.onStart()
        /**
         * Removing and then adding moves an existing symbol to the end without duplicating it: [A,
         * B, C] plus A becomes [B, C, A].
         */
        newList.remove(symbol)
        newList.add(symbol)

        /**
         * When logged in, the loader keeps its old list until the server accepts; when logged out,
         * the change is published and reported at once.
         */
        if (LoginStateHelper.isSdkLoggedIn()) {
            addRemote(symbol, newList, callback)
        } else {
            loader.publish(newList)
            callback?.onSuccess(Type.ADD)
        }
    }

    fun delete(symbol: String, callback: Callback?) {
        if (symbol.isBlank()) return
        DataCentral.instance.ensureInitialized()
        val loader = DataCentral.instance.getOrCreate(PortfolioSymbolLoader::class.java) ?: return
        // An empty loader or a null value ends the call before onStart, with no callback.
        if (loader.isEmpty()) return
        val newList = loader.getValue()?.copy() ?: return
        callback?.onStart()
        // Deleting a symbol that is absent leaves the list unchanged, but it is still published or
        // sent to the server.
        newList.remove(symbol)

        if (LoginStateHelper.isSdkLoggedIn()) {
            deleteRemote(symbol, newList, callback)
        } else {
            loader.publish(newList)
            callback?.onSuccess(Type.DELETE)
        }
    }
    
    private fun addRemote(
        symbol: String,
        newList: ArrayList<String>,
        callback: Callback?
    ) {
        if (inFlight) {
            callback?.onError(IllegalStateException("Another portfolio request is still running"))
            return
        }
        // Work is subscribed on the io scheduler and observed on the main thread, so the callbacks
        // that clear inFlight and publish run there; inFlight is set only when subscribeWith
        // returns non-null.
        PortfolioApi.addPortfolio(symbol)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribeWith(AddCallback(newList, callback))
            ?.also { inFlight = true }
    }

    /**
     * Holds the already edited list and publishes it only on success, so a failure leaves the
     * loader's list as it was; both paths clear inFlight first so later requests are accepted.
     */
    private class AddCallback(
        private val newList: ArrayList<String>,
        private val callback: Callback?
    ) : BaseObserver<ApiResponse>() {
        override fun onSuccess(data: ApiResponse?) {
            inFlight = false
            DataCentral.instance.ensureInitialized()
            DataCentral.instance.getOrCreate(PortfolioSymbolLoader::class.java)
                ?.publish(newList)
            callback?.onSuccess(Type.ADD)
        }
        override fun onFailure(e: Throwable) {
            inFlight = false
            callback?.onError(e)
        }
    }

    private fun deleteRemote(
        symbol: String,
        newList: ArrayList<String>,
        callback: Callback?
    ) {
        if (inFlight) {
            callback?.onError(IllegalStateException("Another portfolio request is still running"))
            return
        }
        PortfolioApi.deletePortfolio(arrayListOf(symbol))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribeWith(DeleteCallback(newList, callback))
            ?.also { inFlight = true }
    }

    /**
     * Same flow as AddCallback, but it reports DELETE.
     */
    private class DeleteCallback(
        private val newList: ArrayList<String>,
        private val callback: Callback?
    ) : BaseObserver<ApiResponse?>() {
        override fun onSuccess(data: ApiResponse?) {
            inFlight = false
            DataCentral.instance.ensureInitialized()
            DataCentral.instance.getOrCreate(PortfolioSymbolLoader::class.java)
                ?.publish(newList)
            callback?.onSuccess(Type.DELETE)
        }
        override fun onFailure(e: Throwable) {
            inFlight = false
            callback?.onError(e)
        }
    }

    /**
     * Returns null on success and the caught exception on failure instead of throwing; the
     * preferences key follows the current login state.
     */
    fun loadFromDisk(): Throwable? {
        return try {
            val json =
                if (LoginStateHelper.isSdkLoggedIn()) {
                    SharedPreferenceManager.getInstance().favSymbols
                } else {
                    SharedPreferenceManager.getInstance().localFavSymbols
                }
            val list =
                GsonFactory.instance.getGson().fromJson<ArrayList<String>>(json, StringListToken().type)
            DataCentral.instance.ensureInitialized()
            DataCentral.instance.getOrCreate(PortfolioSymbolLoader::class.java)
                ?.publish(list)
            null
        } catch (ex: Exception) {
            ex
        }
    }

    /**
     * Writes nothing when the loader is missing or has no current value; serialisation or storage
     * errors are logged, not thrown.
     */
    fun saveToDisk() {
        DataCentral.instance.ensureInitialized()
        val loader = DataCentral.instance.getOrCreate(PortfolioSymbolLoader::class.java)
            ?: return
        if (loader.getCurrentValue() == null) return
        try {
            val list = loader.getCurrentValue()
            val jsonStr = GsonFactory.instance.getGson().toJson(list)
            // Uses the same login-based choice of key as loadFromDisk, so the logged-in and local
            // lists stay separate.
            if (LoginStateHelper.isSdkLoggedIn()) {
                SharedPreferenceManager.getInstance().setFavSymbols(jsonStr)
            } else {
                SharedPreferenceManager.getInstance().setLocalFavSymbols(jsonStr)
            }
        } catch (ex: Exception) {
            AppLogger.instance.logError(this::class.java.simpleName, "save to disk failed: $ex")
        }
    }
}
