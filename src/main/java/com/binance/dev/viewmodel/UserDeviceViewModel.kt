/*
 * Builds a security summary from two sources. The first is the number of signed-in devices,
 * fetched by loadDeviceCount from the account repository. The second is the user's gauth and
 * mobileSecurity flags from the shared UserDetailsLiveData. DeviceSummaryLiveData merges both into
 * one SecurityViewState, so each source updates only its own fields and keeps the other's last
 * values. The count goes into the private deviceCount LiveData, which the mediator watches; as
 * with any MediatorLiveData, sources are only followed while deviceSummary has an active observer.
 */
package com.binance.dev.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.UserDevice
import com.binance.dev.viewstate.SecurityViewState
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData

class UserDeviceViewModel : BaseViewModel() {

    private var loading: Boolean = false

    private val deviceCount = MutableLiveData<Int>()

    private val userDetail = getDataSource(UserDetailsLiveData::class.java)

    /**
     * Built during construction, after deviceCount and userDetail are initialised above; declared
     * before them, it would read them while they were still null.
     */
    val deviceSummary: LiveData<SecurityViewState> = DeviceSummaryLiveData(this)

    fun loadDeviceCount() {
        if (loading) {
            return
        }
        val observable = RepositoryCentral.accountRepo.getDevices()
        observable.applySchedulers()?.let {
            val observer = object : BaseObserver<List<UserDevice>?>() {
                override fun onFailure(e: Throwable) {
                    loading = false
                    hideProgress()
                    postError(e)
                }

                override fun onSuccess(devices: List<UserDevice>?) {
                    loading = false
                    hideProgress()
                    // A null list leaves the count untouched, while an empty list sets it to zero.
                    if (devices != null) {
                        deviceCount.value = devices.size
                    }
                }
            }
            it.subscribeWith(observer)
            observer.autoDispose()
        }

        showProgress()
        loading = true
    }

    // Combines the signed-in device count with the user's two-factor settings
    class DeviceSummaryLiveData(
        userDeviceViewModel: UserDeviceViewModel
    ) : MediatorLiveData<SecurityViewState>() {

        init {
            addSource(userDeviceViewModel.deviceCount, DeviceCountObserver(this))
            // The !! throws during construction if getDataSource returned null for
            // UserDetailsLiveData.
            addSource(userDeviceViewModel.userDetail!!, DeviceDetailObserver(this))
        }

        private class DeviceCountObserver(
            private val summary: DeviceSummaryLiveData
        ) : Observer<Int> {

            override fun onChanged(count: Int) {
                val oldState = summary.value
                // Whichever source fires first creates a fresh state with defaults for the other
                // fields. A count of 3 before any detail gives
                // SecurityViewState(numOfSignedDevices = 3), with gAuth and mobileAuth at their
                // defaults.
                val newState =
                    oldState?.copy(numOfSignedDevices = count) ?: SecurityViewState(numOfSignedDevices = count)
                summary.value = newState
            }
        }

        private class DeviceDetailObserver(
            private val summary: DeviceSummaryLiveData
        ) : Observer<UserDetail> {

            override fun onChanged(detail: UserDetail?) {
                detail?.let {
                    val oldState = summary.value
                    val newState =
                        oldState?.copy(
                            gAuth = it.gauth,
                            mobileAuth = it.mobileSecurity
                        ) ?: SecurityViewState(
                            gAuth = it.gauth,
                            mobileAuth = it.mobileSecurity
                        )
                    summary.value = newState
                }
            }
        }
    }
}
