/*
 * Submits an international wire account and reports the outcome as one-shot events.
 * submitBankAccount ignores calls while a request is in flight. Otherwise it starts the gateway
 * call, and SubmitCallback later clears the flag, hides progress and posts either SubmitSuccess or
 * SubmitError. On success it also calls clearViewModel for UsPayMethodDataBlockImpl.
 */
package com.binance.dev.payment.viewmodel2

import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.payment.R
import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.dev.payment.data.repository.pojo.AchPayMethodId
import com.binance.dev.payment.impl.UsPayMethodDataBlockImpl

class AddBankAccountViewModel : BaseViewModel() {

    private var submitting: Boolean = false

    fun submitBankAccount(
        bankAccountNumber: String,
        bankName: String,
        intermediaryBankName: String,
        intermediaryBankReference: String,
        intermediaryBankAddress: HashMap<String, String?>?,
        beneficiaryAddress: Map<String, Any>,
        swiftCode: String
    ) {
        // Repeated calls are dropped until a callback resets submitting.
        if (submitting) return
        UsPaymentRepositoryCentral.paymentRepository.addInternationalWire(
            bankAccountNumber, bankName,
            intermediaryBankName, intermediaryBankReference,
            intermediaryBankAddress, beneficiaryAddress, swiftCode
        )?.applySchedulers()?.let {
            // If the gateway or applySchedulers returns null, nothing runs: no progress is shown
            // and submitting stays false.
            it.subscribeWith(SubmitCallback()).autoDispose()
            showProgress()
            submitting = true
        }
    }

    private inner class SubmitCallback : BaseObserver<AchPayMethodId>() {
        override fun onSuccess(data: AchPayMethodId?) {
            submitting = false
            hideProgress()
            clearViewModel(UsPayMethodDataBlockImpl::class.java)
            // A missing result or id is posted as an empty string rather than null.
            postEvent(SubmitSuccess(data?.getPayMethodId().orEmpty()))
        }

        override fun onError(e: Throwable) {
            submitting = false
            hideProgress()
            // Fall back to a generic tip when the server gives no message
            val messageTip = NetworkErrorHandler
                .resolveErrorTip(e).run {
                    // An empty or whitespace-only tip counts as blank and is replaced by the
                    // generic string resource.
                    if (!isBlank()) this else AppInfo.getString2(R.string.payment_result_error_tips)
                }
            postEvent(SubmitError(messageTip))
        }
    }

    class SubmitSuccess(
        val payMethodId: String
    ) : Event()

    class SubmitError(
        val tips: String
    ) : Event()
}
