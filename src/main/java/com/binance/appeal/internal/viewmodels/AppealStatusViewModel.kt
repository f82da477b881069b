/*
 * Fetches the appeal status for one encrypted payment id and publishes it through statusData. The
 * request runs on the IO scheduler and is observed on the main thread. Progress is hidden on both
 * success and failure, and errors are passed to postError.
 */
package com.binance.appeal.internal.viewmodels

import com.binance.appeal.internal.model.AppealStatusInfo
import com.binance.appeal.internal.repository.central.AppealRepositoryCentral
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.SingleEventLiveData
import com.binance.dev.base.net.observer.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppealStatusViewModel : BaseViewModel() {

    val statusData = SingleEventLiveData<AppealStatusInfo>()

    fun fetchStatus(encryptPaymentId: String) {
        // A null return from the repository skips the subscription entirely.
        AppealRepositoryCentral.appealRepo.fetchAppealStatus(encryptPaymentId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.apply {
                val disposable = object : BaseObserver<AppealStatusInfo>() {
                    override fun onSuccess(t: AppealStatusInfo?) {
                        hideProgress()
                        // A null response is published as null, so observers must handle a missing
                        // status.
                        statusData.value = t
                    }

                    override fun onFailure(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }
                }
                subscribeWith(disposable)
                disposable.autoDispose()
            }
        showProgress()
    }
}
