package com.binance.dev.viewmodel

import com.binance.datacentral.DataCentral
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.getCountryCode
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import storage.prefs.SharedPreferenceManager
import java.util.Locale

class PhoneBindViewModel : CountryCodeViewModel() {

    private var submitting = false
    private var sendingSms = false

    /**
     * Ignored while a submit is pending. Inputs are sent trimmed, with the region lower-cased
     * under Locale.US.
     */
    fun submitBind(inputPhone: String, inputSmsCode: String, inputGoogleCode: String) {
        if (submitting) {
            return
        }

        // If register or applySchedulers returns null, no request is made and submitting stays
        // false.
        RepositoryCentral.instance.userRepo.register(
            inputPhone.trim(),
            region.toLowerCase(Locale.US),
            inputSmsCode.trim(),
            inputGoogleCode.trim()
        )?.run {
            applySchedulers(this)?.let {
                val observer = object : BaseObserver<ApiResponse?>() {
                    override fun onFailure(e: Throwable) {
                        submitting = false
                        hideProgress()
                        postError(e)
                    }

                    override fun onSuccess(t: ApiResponse?) {
                        submitting = false
                        hideProgress()
                        // The cached user details are edited in place with the bound phone and
                        // republished. If no details are cached yet, nothing changes.
                        DataCentral.instance.run {
                            getOrCreate(UserDetailsLiveData::class.java)?.let { liveData ->
                                val oldUserDetailsPojo = (liveData as UserDetailsLiveData).getData()

                                oldUserDetailsPojo?.let {
                                    oldUserDetailsPojo.mobileSecurity = true
                                    oldUserDetailsPojo.mobileCode = region.toLowerCase(Locale.US)
                                    oldUserDetailsPojo.mobileNo = inputPhone.trim()
                                    liveData.publish(oldUserDetailsPojo)
                                }
                            }
                        }
                        postEvent(CountryCodeFailed())
                    }

                }
                it.e0(observer)
                autoDispose(observer)
                submitting = true
                showProgress()
            }
        }

    }

    fun sendSmsCode(inputPhone: String) {
        // Without a region, no code is requested.
        if (region.isNullOrBlank()) {
            return
        }
        if (sendingSms) {
            return
        }

        RepositoryCentral.instance.userRepo.bindDevice(
            inputPhone,
            region.toLowerCase(Locale.US)
        )?.run {
            applySchedulers(this)?.let {
                val observer = object : BaseObserver<ApiResponse?>() {
                    override fun onFailure(e: Throwable) {
                        sendingSms = false
                        hideProgress()
                        postError(e)
                    }

                    override fun onSuccess(t: ApiResponse?) {
                        sendingSms = false
                        hideProgress()

                        postEvent(CountryCodeLoaded())
                    }
                }
                it.e0(observer)
                autoDispose(observer)
                sendingSms = true
                showProgress()
            }
        }

    }

    override fun onDefaultCountryFound() {
        val code = getCountryCode(SharedPreferenceManager.getInstance())
        // The saved country code is matched case-insensitively; when no country matches, no region
        // is selected.
        countries.firstOrNull { it.code.equals(code, true) }?.let {
            selectRegion(
                it.code,
                it.mobileCode
            )
        }
    }
}
