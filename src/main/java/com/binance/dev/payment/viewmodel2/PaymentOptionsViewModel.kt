/*
 * Merges three inputs into one IntWirePaymentViewState exposed by getCombinedState. These inputs
 * are the payment info source from getDataSource and the country codes and US status lists fetched
 * in init. Each update copies the current state with one field replaced, or builds a fresh state
 * holding only that field if none exists yet. The two requests start in init, before paymentState
 * is built, and their results reach the mediator through the MutableLiveData fields.
 */
package com.binance.dev.payment.viewmodel2

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.dev.payment.data.repository.pojo.BaseInfo
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo
import com.binance.dev.payment.viewmodel.PaymentInfoLiveData
import com.binance.dev.payment.viewstate.IntWirePaymentViewState
import com.binance.launcher.sdk.pojo.CountryCode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentOptionsViewModel : BaseViewModel() {

    /**
     * Always returns the same mediator instance, so observers share one combined state.
     */
    fun getCombinedState(): LiveData<IntWirePaymentViewState> {
        return paymentState
    }

    // 依赖 baseInfoSource | CountryCodes | StatusInfos
    private class PaymentStateLiveData(
        viewModel: PaymentOptionsViewModel
    ) : MediatorLiveData<IntWirePaymentViewState>() {

        /**
         * Each addSource lambda runs only while the mediator has an active observer, following the
         * usual MediatorLiveData rules.
         */
        init {
            addSource(
                viewModel.baseInfoSource as LiveData<BaseInfo>
            ) {
                // For example, if country codes arrive first, value is null, so a state with only
                // countryCodes is created. A later baseInfo update copies that state and keeps the
                // countryCodes.
                value = value?.copy(baseInfo = it)
                    ?: IntWirePaymentViewState(baseInfo = it)
            }
            addSource(
                viewModel.countryCodes
            ) {
                value = value?.copy(countryCodes = it)
                    ?: IntWirePaymentViewState(countryCodes = it)
            }
            addSource(
                viewModel.statusInfos
            ) {
                value = value?.copy(statesInfo = it)
                    ?: IntWirePaymentViewState(statesInfo = it)
            }
        }
    }

    private val baseInfoSource = getDataSource(
        PaymentInfoLiveData::class.java
    )

    private val countryCodes = MutableLiveData<List<CountryCode>>()

    private val statusInfos = MutableLiveData<List<UsStatusInfo>>()

    init {
        // If either fetch returns null, that request is skipped and no progress is shown for it.
        UsPaymentRepositoryCentral.paymentRepository.fetchCountryCodes()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let {
                // Each request calls showProgress after subscribing and hideProgress in both
                // callbacks, and errors go through postError.
                it.subscribeWith(object : BaseObserver<List<CountryCode>>() {
                    override fun onError(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }

                    @SuppressLint("ClickableViewAccessibility")
                    override fun onSuccess(data: List<CountryCode>?) {
                        hideProgress()
                        // Assigning value is allowed here because observeOn moves delivery to the
                        // main thread. A null list leaves the field, and so the combined state,
                        // unchanged.
                        data?.let { countryCodes.value = it }
                    }
                }).autoDispose()
                showProgress()
            }
        UsPaymentRepositoryCentral.paymentRepository.fetchUsStatusList()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let {
                it.subscribeWith(object : BaseObserver<List<UsStatusInfo>>() {
                    override fun onError(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }

                    override fun onSuccess(data: List<UsStatusInfo>?) {
                        hideProgress()
                        // Same rule as for country codes: a null list triggers no update of
                        // statesInfo.
                        data?.let { statusInfos.value = it }
                    }
                }).autoDispose()
                showProgress()
            }
    }

    /**
     * Must stay declared after baseInfoSource, countryCodes and statusInfos. Initializers run in
     * declaration order, so declaring it earlier would hand null sources to addSource.
     */
    private val paymentState = PaymentStateLiveData(this)
}
