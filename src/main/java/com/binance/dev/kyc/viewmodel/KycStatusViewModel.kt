/*
 * Loads KYC status and agreement data from the shared KYC repository and exposes each result once
 * through its own SingleEventLiveData; userDetail reads the shared user-details LiveData from
 * DataCentral. fetchKycStatus and fetchAgreementStatus show progress once subscribed and hide it
 * on either outcome, posting errors on failure. fetchAgreement shows no progress and ignores
 * failures.
 */
package com.binance.dev.kyc.viewmodel

import androidx.lifecycle.LiveData
import com.binance.base.net.response.ApiResponse
import com.binance.datacentral.DataCentral
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.SingleEventLiveData
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.NetCallback
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral
import com.binance.dev.kyc.model.AgreementStatus
import com.binance.dev.kyc.model.PTAgreement
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData

class KycStatusViewModel : BaseViewModel() {

    /**
     * Cast from the DataCentral instance so observers see it as a nullable UserDetail.
     */
    val userDetail: LiveData<UserDetail?> =
        DataCentral.getOrCreate(UserDetailsLiveData::class.java) as LiveData<UserDetail?>
    val kycStatus = SingleEventLiveData<USNewKYCStatusBean>()
    val agreement=SingleEventLiveData<PTAgreement>()
    val agreementStatus=SingleEventLiveData<AgreementStatus>()

    fun fetchKycStatus() {
        UsKycRepositoryCentral.getKycRepo().fetchKycStatus()
            .applySchedulers()?.subscribeWith(object : NetCallback<USNewKYCStatusBean>() {
                override fun onSuccess(t: ApiResponse<USNewKYCStatusBean>?) {
                    hideProgress()
                    // A response without data sets the value to null.
                    kycStatus.value = t?.data
                }

                override fun onFailure(e: Throwable) {
                    hideProgress()
                    postError(e)
                }
            })?.apply {
                // Runs only when subscribeWith returned a subscription, after the request has been
                // subscribed.
                showProgress()
                autoDispose()
            }
    }

    fun fetchAgreement(){
        UsKycRepositoryCentral.getKycRepo().fetchPtAgreement()?.applySchedulers()?.subscribeWith(object :NetCallback<PTAgreement>(){
            override fun onSuccess(t: ApiResponse<PTAgreement>?) {
                // Only success updates agreement, and it is set even when data is null.
                agreement.value = t?.data
            }

            override fun onFailure(e: Throwable) {

            }
        })?.apply { autoDispose() }
    }
    fun fetchAgreementStatus(){
        // Calls submitPTAgreement with null and true and publishes the returned AgreementStatus as
        // the status.
        UsKycRepositoryCentral.getKycRepo().submitPTAgreement(null, true)?.applySchedulers()?.subscribeWith(object :NetCallback<AgreementStatus>(){
            override fun onSuccess(t: ApiResponse<AgreementStatus>?) {
                hideProgress()
                agreementStatus.value = t?.data
            }
            override fun onFailure(e: Throwable) {
                hideProgress()
                postError(e)
            }
        })?.apply { showProgress()
            autoDispose()
        }
    }

}
