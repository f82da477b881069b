/*
 * Loads the user's details on each start and publishes them on the main thread, with a loading
 * flag that blocks overlapping requests. A null result releases the data instead of publishing it.
 * An error also releases the data, logs the error and tells local listeners through a broadcast.
 * The value is tagged for clearing on logout.
 */
package com.binance.launcher.sdk.viewmodel

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppLogger
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.repository.central.LauncherRepositoryCentral

class UserDetailsLiveData : TaggedLiveData<UserDetail?>() {
    private var loading = false

    init {
        addTag("needClearWhenLogout")
    }

    /**
     * Sends the throwable under the extra bundle_error, with action bc_user_details_problem,
     * through LocalBroadcastManager, so only receivers in this app get it.
     */
    private fun broadcastError(e: Throwable?) {
        LocalBroadcastManager.getInstance(AppContext.context)
            .sendBroadcast(Intent("bc_user_details_problem").apply {
                putExtra("bundle_error", e)
            })
    }

    override fun onStart() {
        if (loading) return
        LauncherRepositoryCentral.configRepo.getUserDetail()
            ?.run {
                subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    ?.run {
                        observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            ?.run {
                                subscribeWith(object : BaseObserver<UserDetail?>() {
                                    override fun onSuccess(userDetail: UserDetail?) {
                                        loading = false
                                        if (userDetail == null) {
                                            release()
                                        } else {
                                            publish(userDetail)
                                        }
                                    }

                                    override fun onFailure(e: Throwable) {
                                        loading = false
                                        broadcastError(e)
                                        release()// 最后的错误处理
                                        AppLogger.logError(
                                            javaClass.simpleName,
                                            e.toString()
                                        )
                                    }
                                })
                                // Set only once the subscription exists; the callbacks clear it
                                // later.
                                loading = true
                            }
                    }
            }
    }

    override fun isEmpty(): Boolean {
        // Any non-null UserDetail counts as loaded, whatever its fields hold.
        return value == null
    }
}
