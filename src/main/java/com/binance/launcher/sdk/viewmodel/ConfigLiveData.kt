/*
 * Builds the WebSocket connection data by zipping the socket URL request with a new listen key
 * request, then publishes the combined UserWssData. ConfigCombiner stamps the key's creation time.
 * A blank URL or key becomes an IOException, which reaches the observer's failure path. The value
 * is tagged for clearing on logout, and FundsWebSocketWorker clears it when its data goes stale.
 */
package com.binance.launcher.sdk.viewmodel

import com.binance.base.net.response.ApiResponse
import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.launcher.sdk.pojo.UserWssData
import com.binance.launcher.sdk.repository.central.LauncherRepositoryCentral
import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import java.io.IOException

class ConfigLiveData : TaggedLiveData<UserWssData?>() {
    private var loading = false

    init {
        addTag("needClearWhenLogout")
    }

    private fun loadConfig() {
        if (loading) return
        val launcherRepo = LauncherRepositoryCentral
        val wsUrl =
            launcherRepo.configRepo.getWssUrl()
        val listenKey =
            launcherRepo.configRepo.createListenKey("MAIN")
        // If no listen key request is available, nothing runs and the flag stays false, so a later
        // onStart tries again.
        listenKey?.run {
            loading = true
            Observable.zip(wsUrl, listenKey, ConfigCombiner)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserWssData?>() {
                    override fun onSuccess(wssData: UserWssData?) {
                        loading = false
                        wssData?.run { publish(this) }
                    }

                    override fun onFailure(e: Throwable) {
                        loading = false
                    }
                })
        }
    }

    override fun onStart() {
        if (loading) return
        loadConfig()
    }

    override fun isEmpty(): Boolean {
        // A missing value counts as empty, and so does one whose key or URL is blank.
        return value?.isKeyOrUrlBlank() ?: true
    }

    object ConfigCombiner :
        BiFunction<ApiResponse<String>, ApiResponse<String>, ApiResponse<UserWssData>> {
        @Throws(IOException::class)
        override fun apply(
            url: ApiResponse<String>,
            key: ApiResponse<String>
        ): ApiResponse<UserWssData> {
            return if (!url.data
                    .isNullOrBlank()
                && !key.data.isNullOrBlank()
            ) {
                val result = UserWssData()
                result.keyGenTime = System.currentTimeMillis()
                result.wssUrl = url.data!!
                result.key = key.data!!
                // The response keeps the URL request's code and cookie; those of the key response
                // are not carried over.
                ApiResponse(result, url.code, url.setCookie)
            } else {
                throw IOException(
                    "Miss data url: ${url.data}, key: ${key.data}"
                )
            }
        }
    }
}
