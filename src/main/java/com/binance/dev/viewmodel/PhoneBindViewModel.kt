/*
 * Binds a mobile number on top of CountryCodeViewModel's country selection, first sending an SMS
 * code and then submitting the phone number, region, SMS code and Google code. The submitting and
 * sendingSms flags each stop a second call of their own request while it is pending. After a
 * successful bind, the cached user details are changed in place and republished, so observers see
 * the new number. The default region comes from the stored system country.
 */
package com.binance.dev.viewmodel

import com.binance.datacentral.DataCentral
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.getSystemCountry
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import storage.prefs.SharedPreferenceManager
import java.util.Locale

class PhoneBindViewModel : CountryCodeViewModel() {

    private var submitting = false
    private var sendingSms = false

    fun submitBind(inputPhone: String, inputSmsCode: String, inputGoogleCode: String) {
        if (submitting) {
            return
        }

        // The inputs are trimmed and the region is lowercased with Locale.US, so the result does
        // not vary with the device locale; for example, "US" becomes "us".
        RepositoryCentral.userRepo.bindMobile(
            inputPhone.trim(),
            region.lowercase(Locale.US),
            inputSmsCode.trim(),
            inputGoogleCode.trim()
        )?.run {
            this.applySchedulers()?.let {
                val observer = object : BaseObserver<ApiResponse?>() {
                    override fun onFailure(e: Throwable) {
                        submitting = false
                        hideProgress()
                        postError(e)
                    }

                    override fun onSuccess(t: ApiResponse?) {
                        submitting = false
                        hideProgress()
                        DataCentral.run {
                            getOrCreate(UserDetailsLiveData::class.java)?.let { liveData ->
                                val oldUserDetailsPojo = liveData.getCurrentValue()

                                // If no user details are cached, nothing is changed; otherwise the
                                // stored number and code match the trimmed values that were sent.
                                oldUserDetailsPojo?.let {
                                    oldUserDetailsPojo.mobileSecurity = true
                                    oldUserDetailsPojo.mobileCode = region.lowercase(Locale.US)
                                    oldUserDetailsPojo.mobileNo = inputPhone.trim()
                                    liveData.publish(oldUserDetailsPojo)
                                }
                            }
                        }
                        postEvent(CountryCodeFailed())
                    }

                }
                it.subscribeWith(observer)
                observer.autoDispose()
                // The flag and progress are set after subscribing, and the observer callbacks
                // clear them again.
                submitting = true
                showProgress()
            }
        }

    }

    fun sendSmsCode(inputPhone: String) {
        // Returns early when no region is selected, because the request needs the region code.
        if (region.isNullOrBlank()) {
            return
        }
        if (sendingSms) {
            return
        }

        RepositoryCentral.userRepo.sendBindMobileCode(
            inputPhone,
            region.lowercase(Locale.US)
        )?.run {
            this.applySchedulers()?.let {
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
                it.subscribeWith(observer)
                observer.autoDispose()
                sendingSms = true
                showProgress()
            }
        }

    }

    override fun onDefaultCountryFound() {
        val code = SharedPreferenceManager.getInstance().getSystemCountry()
        // Matches the stored country code against the loaded countries, ignoring case; if nothing
        // matches, the selection is left unchanged.
        countries.firstOrNull { it.code.equals(code, true) }?.let {
            selectRegion(
                it.code,
                it.mobileCode
            )
        }
    }
}
