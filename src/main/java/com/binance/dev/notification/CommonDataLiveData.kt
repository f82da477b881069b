/*
 * Live data holding the app boot config, fetched each time it starts unless a request is already
 * running. The loading flag is set once the request is subscribed and cleared by either callback.
 * A response is published only if it has data and, outside debug builds, a code other than 304.
 * Failures publish nothing and leave the current value in place.
 */
package com.binance.dev.notification

import com.binance.base.net.response.ApiResponse
import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.common.BootConfig
import com.binance.dev.base.net.observer.NetCallback
import com.binance.dev.base.util.AppInfo
import com.binance.dev.netext.repository.central.RepositoryCentral

class CommonDataLiveData : TaggedLiveData<BootConfig>() {


    private var loading = false

    override fun onStart() {
        if (loading) return
        RepositoryCentral.commonRepo
            .getCommonConfig()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : NetCallback<BootConfig>() {
                override fun onFailure(e: Throwable) {
                    loading = false;
                }

                override fun onSuccess(bootConfigApiResponse: ApiResponse<BootConfig>?) {
                    loading = false;
                    // A 304 response is only published when debugging is enabled
                    if (bootConfigApiResponse?.data != null && (AppInfo.debugEnabled || bootConfigApiResponse.code != 304)) {
                        publish(bootConfigApiResponse.data)
                    }
                }
            })
        loading = true
    }

    /**
     * Empty means no config has been published yet.
     */
    override fun isEmpty(): Boolean {
        return this.getValue() === null
    }
}
