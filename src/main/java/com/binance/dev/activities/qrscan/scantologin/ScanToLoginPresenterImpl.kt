/*
 * Sends the two QR-login requests on the IO scheduler, receives their results on the main thread
 * and maps each outcome onto a ScanLoginView state. While one request is running, an inFlight flag
 * drops any further scan or confirm call. Each subscription is added to the view's disposables. A
 * network error with code "024016" shows the expired state, and any other network error shows the
 * error state.
 */
package com.binance.dev.activities.qrscan.scantologin

import com.binance.base.net.BncNetworkException
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.netext.repository.central.RepositoryCentral

class ScanToLoginPresenterImpl(mView: ScanLoginView) :
    ScanLoginPresenter {

    /**
     * Both requests share this flag, so a pending scan also blocks confirmLogin, and a pending
     * confirm also blocks scanQrCode.
     */
    private var inFlight = false
    private val view: ScanLoginView = mView
    private val expiredErrorCode = "024016"

    /**
     * Only a BncNetworkException changes the screen here; any other throwable leaves the state
     * that onError already set.
     */
    private fun handleError(e: Throwable) {
        when (e) {
            is BncNetworkException -> {
                if (e.errorCode == expiredErrorCode)
                    view.showExpired(e.tip) else view.showError(e.tip)
            }
        }
    }

    override fun scanQrCode(qrCode: String) {
        // A repeat call made while a request is pending is dropped, not queued.
        if (inFlight) return
        // If the repository returns null, the chain yields null, the let block is skipped,
        // inFlight stays false and the busy UI never appears.
        RepositoryCentral.authRepo.scanQrLogin(qrCode)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<ApiResponse>() {
                override fun onSuccess(response: ApiResponse?) {
                    inFlight = false
                    view.hideProgressDialog()
                    view.showConfirmButton()
                }

                override fun onError(e: Throwable) {
                    inFlight = false
                    view.hideProgressDialog()
                    // Disables the button before handleError swaps in the result or error view.
                    // Other throwables return to the retry and scanner state instead.
                    if (e is BncNetworkException) view.showBusy() else {
                        view.onRetry()
                        view.showConfirmButton()
                    }
                    // handleError runs last, so for network errors its expired or error view
                    // replaces the state set just above.
                    handleError(e)
                }
            })
            ?.let {
                // The flag is set only after a non-null subscription exists.
                inFlight = true
                view.disposables?.add(it)
                view.showBusy()
                view.showProgressDialog()
            }
    }

    override fun confirmLogin(qrCode: String) {
        if (inFlight) return
        RepositoryCentral.authRepo.confirmQrLogin(qrCode)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<ApiResponse>() {
                override fun onSuccess(response: ApiResponse?) {
                    inFlight = false
                    view.onRetry()
                    view.showConfirmButton()
                    // After success the button is re-enabled first, and then onRefresh is called.
                    view.onRefresh()
                }

                override fun onError(e: Throwable) {
                    inFlight = false
                    view.onRetry()
                    view.showConfirmButton()
                    // handleError runs after showConfirmButton, so a network error replaces the
                    // re-enabled button with the error or expired view, while any other throwable
                    // leaves the button enabled for another try.
                    handleError(e)
                }
            })
            ?.let {
                inFlight = true
                view.disposables?.add(it)
                view.showBusy()
                // Unlike scanQrCode, this branch shows no progress dialog; it disables the button
                // through showBusy and calls onResumeUi.
                view.onResumeUi()
            }
    }
}
