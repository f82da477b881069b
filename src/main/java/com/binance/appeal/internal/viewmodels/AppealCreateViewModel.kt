/*
 * Sends appeal creation requests through the shared appeal repository and reports each outcome to
 * observers as a Boolean. Both request methods run the repository call on the IO scheduler and
 * deliver the result on the main thread. A response counts as true only when it is non-null and
 * isOk; failures go to postError. submitBankAccount builds a new AppealCreateData from
 * createData's encryptPaymentId plus the entered account and routing numbers, while createAppeal
 * sends createData as it stands, so callers fill createData before calling either.
 */
package com.binance.appeal.internal.viewmodels

import android.net.Uri
import com.binance.appeal.internal.model.AppealCreateData
import com.binance.appeal.internal.model.AppealCreateResponse
import com.binance.appeal.internal.repository.central.AppealRepositoryCentral
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.SingleEventLiveData
import com.binance.dev.base.net.observer.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppealCreateViewModel : BaseViewModel() {

    val submitResult = SingleEventLiveData<Boolean>()
    val createResult = SingleEventLiveData<Boolean>()
    /**
     * Shared request data: submitBankAccount reads only its encryptPaymentId, while createAppeal
     * sends the whole object.
     */
    val createData = AppealCreateData()

    fun onPhotoSelected(uri: Uri?) {

    }

    fun onDocumentSelected(uri: Uri?) {

    }

    fun submitBankAccount(accountNumber: String, routerNumber: String) {
        // If the repository returns null, the safe-call chain stops here, so no request is
        // subscribed and neither observer callback runs.
        AppealRepositoryCentral.appealRepo.createAppeal(AppealCreateData(createData.encryptPaymentId, accountNumber, true, routerNumber))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.apply {
                val disposable = object : BaseObserver<AppealCreateResponse>() {
                    override fun onSuccess(t: AppealCreateResponse?) {
                        hideProgress()
                        // A null body is published as false rather than skipped, so observers
                        // always get a value on success.
                        submitResult.value = t != null && t.isOk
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

    fun createAppeal() {
        AppealRepositoryCentral.appealRepo.createAppeal(createData)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.apply {
                val disposable = object : BaseObserver<AppealCreateResponse>() {
                    override fun onSuccess(t: AppealCreateResponse?) {
                        // As in submitBankAccount, a null or not-ok response publishes false.
                        createResult.value = t != null && t.isOk
                    }

                    override fun onFailure(e: Throwable) {
                        postError(e)
                    }
                }
                subscribeWith(disposable)
                disposable.autoDispose()
            }
    }
}
