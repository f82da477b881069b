/*
 * Runs the flow that removes the current user's mobile number. onDefaultCountryFound reads the
 * shared UserDetailsLiveData to fill email, the selected region and mobileNumber. sendSmsCode
 * requests a verification code, and unbindMobile submits the password and code. Each request has
 * its own busy flag, which is set after subscribing and cleared by the matching inner observer;
 * that observer also hides progress and reports the result. unbindMobile does nothing until email
 * has been filled, so onDefaultCountryFound must run before it.
 */
package com.binance.dev.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.binance.aquarius.http.EncryptUtils
import com.binance.datacentral.DataCentral
import com.binance.dev.R
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppInfo
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData

class ResetPasswordViewModel2 : CountryCodeViewModel() {

    private val mobileNumber: MutableLiveData<String> = MutableLiveData()

    private var sendingCode: Boolean = false
    private var submitting: Boolean = false
    private var email: String = ""

    fun getMobileNumber(): LiveData<String> {
        return mobileNumber
    }

    fun sendSmsCode() {
        // sendingCode stays true until ResendCodeObserver clears it in onError or onSuccess, so
        // repeated calls while a request is in flight do nothing.
        if (sendingCode) return
        // If the repository call yields null, the elvis return leaves before the busy flag is set
        // or progress is shown.
        RepositoryCentral.userRepo.sendMobileVerifyCode().applySchedulers()
            ?.also { observable ->
                val observer = ResendCodeObserver()
                observable.subscribe(observer)
                observer.autoDispose()
            }
            ?: return

        sendingCode = true
        showProgress()
    }



    fun unbindMobile(password: String, smsCode: String) {
        // This returns early while an earlier submit is pending, or before onDefaultCountryFound
        // has set email.
        if (submitting || email.isBlank()) return
        // The password goes to the repository only after EncryptUtils.encryptPassword combines it
        // with the stored email.
        RepositoryCentral.securityRepo.unbindMobile(
            EncryptUtils.encryptPassword(email, password),
            smsCode
        )
            ?.let { it.applySchedulers() }
            ?.also { observable ->
                val observer = ResetPasswordObserver()
                observable.subscribe(observer)
                observer.autoDispose()
            }
            ?: return

        submitting = true
        showProgress()
    }

    override fun onDefaultCountryFound() {
        val liveData: UserDetailsLiveData? = DataCentral.getDataCentral().getOrCreate()
        liveData?.value?.also {
            val currentRegion = it.mobileCode
            email = it.email
            // A region is chosen only when the user has a mobileCode and the country list is
            // loaded. The match ignores case, so a stored "us" finds the entry coded "US" and
            // passes that entry's mobileCode to selectRegion.
            if (currentRegion.isNotEmpty() && countries.isNotEmpty()) {
                val code =
                    countries.firstOrNull { it.code.equals(currentRegion, true) }?.mobileCode
                        ?: ""
                // When no country matches, code falls back to "" and the current region selection
                // stays unchanged.
                if (code.isNotEmpty()) selectRegion(currentRegion, code)
            }
            // The stored number is published even if no region was matched.
            mobileNumber.value = it.mobileNo
        }
    }

    private inner class ResendCodeObserver : BaseObserver<ApiResponse>() {

        override fun onError(e: Throwable) {
            sendingCode = false
            hideProgress()
            postError(e)
        }

        override fun onSuccess(response: ApiResponse?) {
            sendingCode = false
            hideProgress()
            // A sent code is reported as a CountryCodeLoaded event followed by a success toast.
            postEvent(CountryCodeLoaded())
            postToast(AppInfo.getString2(R.string.success))
        }

    }

    private inner class ResetPasswordObserver : BaseObserver<ApiResponse>() {

        override fun onError(e: Throwable) {
            submitting = false
            hideProgress()
            postError(e)
        }

        /**
         * The response body is not read; any success counts as a completed unbind.
         */
        override fun onSuccess(response: ApiResponse?) {
            submitting = false
            hideProgress()
            DataCentral
                .getDataCentral()
                .getOrCreate<UserDetailsLiveData>()
                ?.apply {
                    value?.also {
                        // The cached user record is changed in place, then republished so
                        // observers of UserDetailsLiveData see the mobile fields cleared.
                        it.mobileSecurity = false
                        it.mobileCode = ""
                        it.mobileNo = ""
                        publish(it)
                    }
                }
            // After the unbind succeeds, the view is notified with CountryCodeFailed.
            postEvent(CountryCodeFailed())

        }

    }

}
