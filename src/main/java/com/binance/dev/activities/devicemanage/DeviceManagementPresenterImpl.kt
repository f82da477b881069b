/*
 * Runs the two network calls behind the device screen and reports their results to the view. Each
 * call runs on the io scheduler, delivers on the main thread and is added to the view's
 * disposables. A flag per call, loading or deleting, drops repeat requests while one is in flight.
 * The flag is set only once a subscription exists and is cleared on both success and error.
 */
package com.binance.dev.activities.devicemanage

import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.UserDevice
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * DeviceManagement
 *
 */

class DeviceManagementPresenterImpl(private val mView: DeviceManageView) : DeviceManageCallback {
    private var loading = false
    private var deleting = false

    override fun deleteDevice(deviceId: String, device: UserDevice) {
        // A second delete sent while one is pending is dropped, not queued.
        if (deleting) return

        val deleteObserver = object : BaseObserver<String>() {
            // On success the progress dialog is hidden, the success toast shown, and then the row
            // removed, or the user logged out if the row was this phone.
            override fun onSuccess(response: String?) {
                deleting = false
                mView.hideProgressDialog()
                mView.showDeleteSuccess()
                mView.removeDevice(device)
            }

            override fun onError(e: Throwable) {
                deleting = false
                mView.hideProgressDialog()
                mView.handleThrowable(e)
            }
        }

        // The repository may return null. In that case the chain stops, no flag is set and no
        // progress dialog appears.
        RepositoryCentral.accountRepo.deleteDevice(deviceId, device.id)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(deleteObserver)
            ?.let {
                deleting = true
                mView.showProgressDialog()
                mView.disposables?.add(it)
            }
    }

    override fun onRefresh() {
        if (loading) return

        val refreshObserver = object : BaseObserver<List<UserDevice>>() {
            // A null or empty response still clears loading and calls onRetry, but leaves the list
            // as it was.
            override fun onSuccess(response: List<UserDevice>?) {
                loading = false
                mView.onRetry()
                if (!response.isNullOrEmpty()) {
                    mView.showDevices(response)
                }
            }

            override fun onError(e: Throwable) {
                loading = false
                mView.onRetry()
                mView.handleThrowable(e)
            }
        }
        RepositoryCentral.accountRepo.getDevices()?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribeWith(refreshObserver)
            ?.let {
                loading = true
                mView.onResumeUi()
                mView.disposables?.add(it)
            }
    }
}
