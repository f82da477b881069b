/*
 * Abstract view-model base that fetches the country-code list once when it is constructed and
 * formats a chosen region and dial prefix into display text. The request goes through the config
 * repository. On success the results are appended to countries. If the country saved in shared
 * preferences matches one of them, ignoring case, the subclass hook onDefaultCountryFound runs.
 * Subclasses read region and countries, and call selectRegion to update displayText; failures go
 * to postError.
 */
package com.binance.dev.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import app.util.emoji.toFlagEmoji
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.getSystemCountry
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.launcher.sdk.pojo.CountryCode
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import storage.prefs.SharedPreferenceManager

abstract class CountryCodeViewModel : BaseViewModel() {

    private val mutableDisplayText = MutableLiveData<String>()
    val displayText: LiveData<String>
        get() = mutableDisplayText

    /**
     * Makes loadCountries a no-op while a request is pending; both observer callbacks clear it
     * again.
     */
    private var loading: Boolean = false

    val userDetail: LiveData<UserDetail?> = getDataSource(UserDetailsLiveData::class.java)!!

    protected var region: String = ""
        private set
    private var dialPrefix = ""

    /**
     * Filled only by onSuccess through addAll, so it stays empty until the first successful load
     * and is appended to rather than replaced.
     */
    val countries = ArrayList<CountryCode>()

    init {
        loadCountries()
    }

    private fun loadCountries() {
        if (loading) {
            return
        }
        val observable = RepositoryCentral.configRepo.getCountryCodes()
        observable.applySchedulers()?.apply {
            val observer = object : BaseObserver<List<CountryCode>?>() {
                override fun onFailure(e: Throwable) {
                    loading = false
                    hideProgress()
                    postError(e)
                }

                override fun onSuccess(countries: List<CountryCode>?) {
                    loading = false
                    hideProgress()
                    countries?.let {
                        this@CountryCodeViewModel.countries.addAll(countries)
                        // Notify subclasses when the saved country code is among the loaded ones
                        val code = SharedPreferenceManager.getInstance().getSystemCountry()
                        // The comparison ignores case, so a saved code of "us" matches a loaded
                        // entry whose code is "US".
                        val isExisted =
                            this@CountryCodeViewModel.countries.find { it.code.equals(code, ignoreCase = true) } != null
                        if (isExisted) {
                            onDefaultCountryFound()
                        }
                    }
                }
            }
            subscribeWith(observer)
            observer.autoDispose()
            loading = true
            showProgress()
        }
    }

    fun selectRegion(region: String, prefix: String) {
        this.region = region
        this.dialPrefix = prefix
        // With an empty prefix, region and prefix are still stored but displayText keeps its
        // previous value. Region "DE" with prefix "49" shows the flag for DE followed by " +49".
        if (dialPrefix.isNotEmpty()) {
            mutableDisplayText.value = "${this.region.toFlagEmoji()} +${dialPrefix}"
        }
    }

    abstract fun onDefaultCountryFound()

    class CountryCodeLoaded : BaseViewModel.Event()

    class CountryCodeFailed : BaseViewModel.Event()
}
