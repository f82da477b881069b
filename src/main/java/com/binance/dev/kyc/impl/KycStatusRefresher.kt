/*
 * Fetches the KYC status in the background and publishes it as this resource's value, with results
 * handled on the main thread. A failure sends a local broadcast carrying the exception and still
 * publishes a bean, marked as an error.
 */
package com.binance.dev.kyc.impl

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.observer.NetCallback
import com.binance.dev.base.util.AppContext
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral
import com.binance.dev.kyc.status.UsKycStatusResource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class KycStatusRefresher : UsKycStatusResource() {
    private var isLoading = false

    init {
        /**
         * this resource data need to be clean when log out
         */
        addTag("needClearWhenLogout")
    }

    override fun onStart() {
        // A fetch already in flight makes this call a no-op. The flag is set right after
        // subscribing and cleared in both callbacks.
        if (isLoading) return
        UsKycRepositoryCentral.getKycRepo()
            .fetchKycStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : NetCallback<USNewKYCStatusBean>() {
                override fun onFailure(e: Throwable) {
                    broadcastLoadError(e)
                    // Reuses the last published bean, or a new empty one if none was published, so
                    // observers still receive a value with errorStatusData set.
                    val bean = getCurrentValue() ?: USNewKYCStatusBean()
                    bean.errorStatusData = true
                    publish(bean)
                    isLoading = false
                }

                override fun onSuccess(s: ApiResponse<USNewKYCStatusBean>?) {
                    val bean = s?.data
                    if (bean != null) {
                        publish(bean)
                    } else {
                        // A response without data publishes nothing and calls release() instead.
                        release()
                    }
                    isLoading = false
                }
            })
        isLoading = true
    }

    /**
     * Only receivers registered with LocalBroadcastManager for bc_user_kyc_loading_problem get
     * this, with the throwable under bundle_error.
     */
    private fun broadcastLoadError(e: Throwable) {
        val bcManager = LocalBroadcastManager.getInstance(AppContext.context)
        val intent = Intent("bc_user_kyc_loading_problem")
        intent.putExtra("bundle_error", e)
        bcManager.sendBroadcast(intent)
    }
}
