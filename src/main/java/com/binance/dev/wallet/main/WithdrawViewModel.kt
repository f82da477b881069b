package com.binance.dev.wallet.main

import androidx.lifecycle.MutableLiveData
import com.binance.base.net.BncNetworkException
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.wallet.fiat.FiatPaymentApi
import com.binance.launcher.sdk.pojo.Withdraw
import com.binance.launcher.sdk.repository.central.LauncherRepositoryCentral
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.event.bus.core.EventBus
import common.bus.event.auth.AuthResultEvent

/**
 * Successful results arrive through LiveData; failures are broadcast as AuthResultEvent on the
 * event bus.
 */
class WithdrawViewModel : BaseViewModel() {

    internal val withdrawLiveData = MutableLiveData<Withdraw>()
    internal val verifyLiveData = MutableLiveData<Boolean>()

    fun submitWithdraw(
        asset: String,
        amount: String,
        address: String,
        optType: String,
        verifyCode: String,
        sameAddress: String,
        addressTag: String,
        network: String
    ) {
        // Note the repository takes amount before asset. When it returns null, nothing subscribes
        // and no progress is shown.
        LauncherRepositoryCentral.configRepo
            .applyWithdraw(amount, asset, address, optType, addressTag, verifyCode, sameAddress, network)
            ?.applySchedulers()
            ?.let {
                object : BaseObserver<Withdraw>() {
                    override fun onStart() {
                        super.onStart()
                        // Progress appears from onStart, before the request runs.
                        showProgress()
                    }

                    override fun onError(e: Throwable) {
                        hideProgress()
                        // A null message becomes an empty string; errorCode is set only for
                        // BncNetworkException and is null otherwise.
                        EventBus.instance.channel(AuthResultEvent::class.java.name, AuthResultEvent::class.java).post(
                            AuthResultEvent(
                                e.message.orEmpty(),
                                (e as? BncNetworkException)?.errorCode
                            )
                        )
                    }

                    override fun onSuccess(t: Withdraw?) {
                        hideProgress()
                        // A null result leaves withdrawLiveData unchanged.
                        t?.let { withdrawLiveData.value = it }
                    }
                }
                    .let { withdrawObserver ->
                        it.subscribe(withdrawObserver)
                        // Disposal is tied to the ViewModel's lifetime.
                        autoDispose(withdrawObserver)
                    }
            }
    }

    fun submitVerifiedWithdraw(
        amount: String, asset: String, rail: String,
        addressId: String,
        authType: String,
        mode: String,
        authCode: String
    ) {
        // The request runs on IO and callbacks on the main thread, where setting LiveData.value is
        // required.
        FiatPaymentApi.instance.applyWithdraw(
            amount,
            asset,
            rail,
            addressId,
            authType,
            mode,
            authCode
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.let {
                object : BaseObserver<Any?>() {
                    override fun onError(e: Throwable) {
                        hideProgress()
                        EventBus.instance.channel(AuthResultEvent::class.java.name, AuthResultEvent::class.java).post(
                            AuthResultEvent(
                                e.message,
                                (e as? BncNetworkException)?.errorCode
                            )
                        )
                    }

                    /**
                     * Any response body counts as success; only the fact of completion is
                     * published.
                     */
                    override fun onSuccess(t: Any?) {
                        hideProgress()
                        verifyLiveData.value = true
                    }
                }.let { verifyObserver ->
                    it.subscribe(verifyObserver)
                    // No onStart override here, so progress is shown after subscribing.
                    showProgress()
                    autoDispose(verifyObserver)
                }
            }
    }
}
