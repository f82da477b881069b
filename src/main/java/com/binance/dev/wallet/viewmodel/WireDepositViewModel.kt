/*
 * Backs a fiat deposit and address screen. Each public method starts one request, from
 * FiatPaymentApi or from the launcher config repository, and publishes the response to a LiveData
 * field that the screen observes. Most requests call showProgress before the response and
 * hideProgress after it. A failure either goes to postError or sets a fallback value on the field.
 * Two methods chain a second request: loadCoinDetail feeds the returned asset code into
 * loadNetworks, and submitWireDepositAndFetch calls loadWireDetails, which ends the progress that
 * the first call started. Every subscription made here is passed to autoDispose.
 */
package com.binance.dev.wallet.viewmodel

import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.SingleEventLiveData
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppInfo
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.wallet.R
import com.binance.dev.wallet.fiat.FiatPaymentApi
import com.binance.dev.wallet.repository.pojo.ChargeAddressBean
import com.binance.dev.wallet.repository.pojo.ChargeAddressItemBean
import com.binance.dev.wallet.repository.pojo.PayMethod
import com.binance.dev.wallet.repository.pojo.WalletPayMethod
import com.binance.dev.wallet.repository.pojo.WireDepositDetailsBean
import com.binance.dev.wallet.repository.pojo.WireDepositResultBean
import com.binance.dev.wallet.repository.pojo.WireTemplateBean
import com.binance.launcher.api.LauncherApi
import com.binance.launcher.sdk.pojo.Address
import com.binance.launcher.sdk.pojo.AddressUS
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.pojo.CoinDetail
import com.binance.launcher.sdk.pojo.CoinNetWorksDetail
import com.binance.launcher.sdk.repository.central.LauncherRepositoryCentral
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import module.core.service.api.ServiceLocator

class WireDepositViewModel : BaseViewModel() {
    /**
     * Selection, pay method, security flags and asset state kept for callers; no method in this
     * class reads or writes these fields.
     */
    var selectedAddress: Address? = null
    var payMethod: PayMethod? = null
    var googleAuthEnabled = false
    var mobileSecurityEnabled = false
    var asset: Asset? = null
    val coinDetail = MutableLiveData<CoinDetail>()
    val businessType = MutableLiveData<WalletPayMethod>()
    /**
     * Filled only by loadNetworks. A failed request or null rows posts an empty list, but a null
     * success body leaves the previous value in place.
     */
    val networkList = MutableLiveData<List<ChargeAddressItemBean>>()
    /**
     * Nullable so that submitWireDeposit can signal a failed charge by posting null.
     */
    val wireDepositResult = MutableLiveData<WireDepositResultBean?>()
    /**
     * Set by loadWireDetails from the response's wireTemplate, or null when the response body is
     * null.
     */
    val wireTemplate = SingleEventLiveData<WireTemplateBean>()
    /**
     * Both resetAddress and generateAddress post here, so an observer cannot tell which of the two
     * calls produced the latest address.
     */
    val addressUs = MutableLiveData<AddressUS>()
    val networkDetail = MutableLiveData<CoinNetWorksDetail>()
    /**
     * Receives null when the whitelist request fails, which keeps a failure distinct from an empty
     * whitelist.
     */
    val addressList = MutableLiveData<List<Address>>()
    /**
     * First is true with an empty message when verifyOperation succeeds, or false with the error
     * message when it fails.
     */
    val operationResult = SingleEventLiveData<Pair<Boolean, String>>()

    /**
     * Not read inside this class; loadAddressList takes its own assetCode parameter, which shadows
     * this field.
     */
    var assetCode = "0"

    /**
     * Reached only from loadCoinDetail. It shows no progress and never calls postError; errors
     * collapse into an empty networkList.
     */
    private fun loadNetworks(coin: String) {
        FiatPaymentApi.instance.getChargeAddress(coin, "1")
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<ChargeAddressBean>() {
                override fun onSuccess(t: ChargeAddressBean?) {
                    // A null body skips the assignment entirely, so observers get no new value.
                    t?.run {
                        networkList.value = rows ?: listOf()
                    }
                }

                override fun onFailure(e: Throwable) {
                    networkList.value = listOf()
                }
            })?.autoDispose()
    }

    //business_type
    fun fetchBusinessType(businessType: String) {
        // Posts the pay methods for the given business type. A null body only hides progress and
        // posts nothing.
        FiatPaymentApi.instance.getPayMethods(businessType)?.applySchedulers()?.subscribeWith(
            object : BaseObserver<WalletPayMethod>() {
                override fun onSuccess(t: WalletPayMethod?) {
                    hideProgress()
                    t?.run {
                        // The qualified this is required because the parameter businessType
                        // shadows the LiveData field of the same name.
                        this@WireDepositViewModel.businessType.value = t
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgress()
                }

                override fun onFailure(e: Throwable) {
                    hideProgress()
                    postError(e)
                }
            }
        )?.autoDispose()
    }

    //验证地址列表
    fun loadAddressList(assetCode: String) {
        // Loads the withdraw whitelist for the given asset and posts it as-is, including a null
        // body.
        FiatPaymentApi.instance.getWithdrawWhitelist(assetCode)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<List<Address>?>() {
                override fun onSuccess(t: List<Address>?) {
                    hideProgress()
                    addressList.value = t
                }

                override fun onStart() {
                    super.onStart()
                    showProgress()
                }

                override fun onFailure(e: Throwable) {
                    hideProgress()
                    // Null rather than an empty list, so observers can tell a failure apart from a
                    // whitelist with no entries.
                    addressList.value = null
                }
            })?.autoDispose()
    }

    //charge
    fun submitWireDeposit(
        amount: String,
        coin: String,
        mode: String,
        rail: String,
        addressId: String,
        challengeId: String? = null,
        forterToken: String? = null
    ) {
        // The fingerprint session id is read from LauncherApi at submit time and sent with the
        // charge.
        val launcherId = ServiceLocator.getService(LauncherApi::class.java).getFingerprintSessionId()
        // challengeId and forterToken default to null and are forwarded unchanged, so a first
        // attempt can omit them and a later attempt can supply them.
        FiatPaymentApi.instance.applyCharge(
            amount,
            coin,
            mode,
            rail,
            addressId,
            launcherId,
            challengeId,
            forterToken
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<WireDepositResultBean>() {
                override fun onSuccess(t: WireDepositResultBean?) {
                    hideProgress()
                    wireDepositResult.value = t
                }

                override fun onFailure(e: Throwable) {
                    // The failure posts null instead of calling postError. The observer of
                    // wireDepositResult must therefore treat null as failure, and the exception
                    // detail is not passed on.
                    wireDepositResult.value = null
                    hideProgress()
                }
            })?.apply {
                // Progress is shown after subscribeWith returns, because this observer has no
                // onStart override. Callbacks arrive through the main-thread scheduler.
                showProgress()
            }?.autoDispose()
    }

    /**
     * Submits a charge without an address, challenge or token. On success it ignores the charge
     * result and fetches the wire account details instead.
     */
    fun submitWireDepositAndFetch(
        amount: String,
        coin: String,
        mode: String,
        rail: String
    ) {
        val launcherId =
            ServiceLocator.getService(LauncherApi::class.java).getFingerprintSessionId()
        FiatPaymentApi.instance.applyChargeBasic(
            amount,
            coin,
            mode,
            rail,
            launcherId
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<WireDepositResultBean>() {
                override fun onSuccess(t: WireDepositResultBean?) {
                    // Progress is deliberately left showing here; loadWireDetails hides it when
                    // the detail request ends.
                    loadWireDetails()
                }

                override fun onFailure(e: Throwable) {
                    hideProgress()
                    postError(e)
                }
            })?.apply {
                showProgress()
            }?.autoDispose()
    }

    /**
     * Also callable on its own. It never calls showProgress, so a progress indicator only appears
     * when a caller such as submitWireDepositAndFetch has already shown it.
     */
    fun loadWireDetails() {
        FiatPaymentApi.instance.getWireAccountDetail()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(
                object : BaseObserver<WireDepositDetailsBean>() {
                    override fun onSuccess(t: WireDepositDetailsBean?) {
                        wireTemplate.value = t?.wireTemplate
                        hideProgress()
                        // Runs only on a successful detail fetch, after the template has been
                        // posted and progress hidden.
                        ServiceLocator.getService(KycApiService::class.java).reset()
                    }

                    override fun onFailure(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }
                })?.autoDispose()
    }

    fun resendEmail(emailId: String) {
        // An empty id returns before any request, so no progress, toast or error appears.
        if (emailId.isEmpty()) {
            return
        }
        FiatPaymentApi.instance.resendWithdrawMail(emailId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<String>() {
                override fun onSuccess(t: String?) {
                    hideProgress()
                    // Success requires the body to read "true", ignoring case, through toBoolean.
                    // For example "TRUE" shows the success text, while "1", any other text or null
                    // shows "failed".
                    if (t != null && t.toBoolean()) {
                        toastLiveData.value =
                            AppInfo.instance.getString2(R.string.resend_successful)
                    } else {
                        toastLiveData.value = "failed"
                    }
                }

                override fun onStart() {
                    showProgress()
                }

                override fun onFailure(e: Throwable) {
                    hideProgress()
                    postError(e)
                }
            })?.autoDispose()
    }

    /**
     * 重置地址
     */
    fun resetAddress(coin: String, resetAddressStatus: String) {
        // Requests a reset of the deposit address for the coin with the given status and posts the
        // returned address into addressUs. A null body posts nothing.
        LauncherRepositoryCentral.configRepo.resetDepositAddress(coin, resetAddressStatus)
            ?.applySchedulers()
            ?.subscribeWith(object : BaseObserver<AddressUS?>() {
                override fun onSuccess(t: AddressUS?) {
                    hideProgress()
                    t?.run {
                        addressUs.value = t
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgress()
                }

                override fun onFailure(e: Throwable) {
                    hideProgress()
                    postError(e)
                }
            })?.autoDispose()
    }

    fun verifyOperation() {
        // Any successful response counts as a pass and its body is ignored. Only a failed request
        // yields false.
        FiatPaymentApi.instance.getDebitCardEnabled()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<Any?>() {
                override fun onSuccess(t: Any?) {
                    hideProgress()
                    operationResult.value = true to ""
                }

                override fun onStart() {
                    super.onStart()
                    showProgress()
                }

                override fun onFailure(e: Throwable) {
                    hideProgress()
                    // A null exception message becomes an empty string, so the second value of the
                    // pair is never null.
                    operationResult.value = false to (e.message ?: "")
                }

            })?.autoDispose()
    }

    /**
     * 获取币种网络详情
     */
    fun loadNetworkDetail(coin: String) {
        // Posts the coin's network detail only when the body is non-null. Failures go to
        // postError.
        LauncherRepositoryCentral.configRepo.getCoinNetworks(coin)
            ?.applySchedulers()
            ?.subscribeWith(object : BaseObserver<CoinNetWorksDetail?>() {
                override fun onSuccess(t: CoinNetWorksDetail?) {
                    hideProgress()
                    t?.run {
                        networkDetail.value = t
                    }
                }

                override fun onStart() {
                    super.onStart()
                    showProgress()
                }

                override fun onFailure(e: Throwable) {
                    hideProgress()
                    postError(e)
                }
            })?.autoDispose()
    }

    /**
     * 获取币种信息
     */
    fun loadCoinDetail(asset: String) {
        // Shows no progress. On success it stores the detail, then loads networks using the
        // assetCode from the response rather than the argument, so networkList always follows
        // coinDetail.
        LauncherRepositoryCentral.configRepo.getCoinDetail(asset)
            ?.applySchedulers()
            ?.subscribeWith(object : BaseObserver<CoinDetail?>() {
                override fun onSuccess(t: CoinDetail?) {
                    t?.run {
                        coinDetail.value = t
                        loadNetworks(t.assetCode)
                    }
                }

                override fun onFailure(e: Throwable) {
                    postError(e)
                }
            })?.autoDispose()
    }

    /**
     * 新增地址
     */
    fun generateAddress(coin: String, network: String, sameAddress: Boolean) {
        // Requests a deposit address for the coin on the given network, with sameAddress passed
        // through and a fixed true second argument. The result goes into addressUs, which
        // resetAddress also uses.
        LauncherRepositoryCentral.configRepo.getDepositAddress(
            coin,
            true,
            network,
            sameAddress
        )?.applySchedulers()?.subscribeWith(object : BaseObserver<AddressUS?>() {
            override fun onSuccess(t: AddressUS?) {
                hideProgress()
                t?.run {
                    addressUs.value = t
                }
            }

            override fun onStart() {
                super.onStart()
                showProgress()
            }


            override fun onFailure(e: Throwable) {
                hideProgress()
                postError(e)
            }
        })?.autoDispose()
    }

}
