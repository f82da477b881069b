/*
 * Uploads a bill file by its path through the shared KYC repository and reports the outcome once
 * through uploadResult: true on success, false on failure, with failures also passed to postError.
 */
package com.binance.dev.kyc.viewmodel

import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.SingleEventLiveData
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral

class BillUploadViewModel : BaseViewModel() {

    val uploadResult = SingleEventLiveData<Boolean>()

    fun uploadBill(billFile: String?, billFileName: String?) {
        // A null path submits nothing and leaves uploadResult unset. Spaces are stripped from the
        // file name, and a null name is sent as an empty string.
        billFile?.also { path ->
            UsKycRepositoryCentral.getKycRepo().submitForm(path,
                billFileName?.replace(" ", "") ?: "").applySchedulers()
                ?.subscribeWith(object : BaseObserver<Any>() {
                    override fun onSuccess(t: Any?) {
                        hideProgress()
                        uploadResult.value = true
                    }

                    override fun onFailure(e: Throwable) {
                        hideProgress()
                        postError(e)
                        uploadResult.value = false
                    }

                })?.apply {
                    autoDispose()
                }
        }
    }
}
