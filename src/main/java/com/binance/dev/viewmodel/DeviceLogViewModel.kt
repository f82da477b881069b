/*
 * Fetches the logs of one device from the account repository and exposes them as LiveData, showing
 * progress during the request and passing failures to postError.
 */
package com.binance.dev.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.DeviceLog

class DeviceLogViewModel : BaseViewModel() {

    private val mutableDeviceLogs = MutableLiveData<List<DeviceLog>>()
    val deviceLogs: LiveData<List<DeviceLog>>
        get() = mutableDeviceLogs

    /**
     * There is no in-flight guard, so repeated calls each start their own request and the last
     * success to arrive sets deviceLogs.
     */
    fun loadDeviceLogs(deviceId: String, devicePk: String) {
        val observable =
            RepositoryCentral.accountRepo.getDeviceLogs(deviceId, devicePk)
        observable.applySchedulers()?.let {
            val observer = object : BaseObserver<List<DeviceLog>?>() {
                override fun onFailure(e: Throwable) {
                    hideProgress()
                    postError(e)
                }

                override fun onSuccess(logs: List<DeviceLog>?) {
                    hideProgress()
                    // A null or empty result leaves deviceLogs unchanged, so observers keep the
                    // last non-empty list instead of receiving an empty one.
                    if (!logs.isNullOrEmpty()) {
                        mutableDeviceLogs.value = logs
                    }
                }
            }
            it.subscribeWith(observer)
            observer.autoDispose()
        }

        showProgress()
    }
}
