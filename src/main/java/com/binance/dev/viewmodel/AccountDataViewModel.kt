/*
 * Builds one combined account view state from four data sources (user details, trade fees, KYC
 * status and payment cards), and runs the logout and setUseBnbFee requests. The init block
 * registers a broadcast receiver for loading-problem actions, then resolves the sources and builds
 * MergedAccountData, which subscribes to them. MergedAccountData publishes only once every source
 * has emitted at least once. Logout and the fee toggle share one loading flag, so while either
 * request is pending, both methods return without sending anything.
 */
package com.binance.dev.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.R
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.ApiResponse
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.clearLoginInfo
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.status.UsKycStatusResource
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.notification.UserFeesLiveData
import com.binance.dev.pojo.TradeInfo
import com.binance.dev.viewstate.AccountDataViewState
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.binance.payment.api.PaymentCardInfo
import com.binance.payment.api.PaymentNavigator
import com.binance.payment.api.data.CardListLiveData
import module.core.service.api.ServiceLocator
import storage.prefs.SharedPreferenceManager

class AccountDataViewModel : BaseViewModel() {

    private val userDetailModel: UserDetailsLiveData?
    private val tradeInfoModel: UserFeesLiveData?
    private val kycModel: UsKycStatusResource?
    private val paymentModel: CardListLiveData?
    private val mergedData: MergedAccountData

    /**
     * Set to true after subscribing and back to false in the observer's success or failure
     * callback; any call made in between returns early.
     */
    private var loading = false

    init {
        registerBroadcastReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                handleBroadcast(intent)
            }
        }, "bc_user_details_problem", "bc_user_fees_loading_problem",
            "bc_user_kyc_loading_problem")
        userDetailModel = getDataSource(UserDetailsLiveData::class.java)
        tradeInfoModel = getDataSource(UserFeesLiveData::class.java)
        val locator = ServiceLocator
        // The KYC and payment sources are found through the Class that services in ServiceLocator
        // return, not through a LiveData type.
        kycModel = getDataSource(locator.getService(KycApiService::class.java).getKycFragmentClass())
        paymentModel = getDataSource(locator.getService(PaymentNavigator::class.java).getCardActivityClass())
        // Must come after the four source assignments, because MergedAccountData's init reads
        // those fields.
        mergedData = MergedAccountData()
    }

    val mergeData: LiveData<AccountDataViewState>
        get() = mergedData

    fun logout() {
        if (loading) {
            return
        }

        // If applySchedulers yields null, nothing is sent and neither loading nor progress
        // changes.
        RepositoryCentral.authRepo.logout().applySchedulers()?.let {
            val observer = object : BaseObserver<ApiResponse?>() {
                override fun onFailure(e: Throwable) {
                    loading = false
                    hideProgress()
                    postError(e)
                }

                override fun onSuccess(t: ApiResponse?) {
                    loading = false
                    hideProgress()

                    // Stored login info is cleared first, and then the bc_user_logout action is
                    // broadcast locally.
                    clearLoginInfo(SharedPreferenceManager.getInstance())

                    LocalBroadcastManager.getInstance(AppContext.application)
                        .sendBroadcast(Intent("bc_user_logout"))
                }

            }
            it.subscribeWith(observer)
            observer.autoDispose()
            loading = true
            showProgress()
        }
    }

    fun requestStatusChange(isEnable: Boolean) {
        if (loading) {
            return
        }

        RepositoryCentral.accountRepo.setUseBnbFee(isEnable).applySchedulers()?.let {
            val observer = object : BaseObserver<ApiResponse?>() {
                override fun onFailure(e: Throwable) {
                    loading = false
                    hideProgress()
                    postError(e)
                    // On failure the event carries the opposite of the requested state so the
                    // toggle can revert; for example, requesting true and failing posts
                    // ToggleResult(false).
                    postEvent(ToggleResult(!isEnable))
                }

                override fun onSuccess(t: ApiResponse?) {
                    loading = false
                    hideProgress()
                    postEvent(ToggleResult(isEnable))
                    postToast(AppInfo.getString2(R.string.success))
                }

            }

            it.subscribeWith(observer)
            observer.autoDispose()
            loading = true
            showProgress()
        }
    }

    private fun handleBroadcast(intent: Intent?) {
        // Only the user-details problem also hides progress; the KYC and fee problems only post
        // the error, and null or other actions are ignored.
        when (intent?.action) {
            "bc_user_kyc_loading_problem" -> {
                handleIntentError(intent)
            }
            "bc_user_fees_loading_problem" -> {
                handleIntentError(intent)
            }
            "bc_user_details_problem" -> {
                hideProgress()
                handleIntentError(intent)
            }
        }
    }

    /**
     * Posts the Throwable stored under bundle_error; a missing extra, or one that is not a
     * Throwable, is dropped without any message.
     */
    private fun handleIntentError(intent: Intent?) {
        (intent?.getSerializableExtra("bundle_error") as? Throwable)?.let {
            postError(it)
        }
    }

    inner class MergedAccountData : MediatorLiveData<AccountDataViewState>() {
        /**
         * IDs of sources that have emitted at least once; a set, so repeated emissions from one
         * source count once.
         */
        private var receivedSources = HashSet<Int>()
        private val userDetailSourceId = 1
        private val tradeInfoSourceId = 2
        private val kycSourceId = 3
        private val paymentSourceId = 4

        init {
            addSource(userDetailModel as LiveData<UserDetail?>) {
                receivedSources.add(userDetailSourceId)
                publishIfReady()
            }

            addSource(tradeInfoModel as LiveData<TradeInfo?>) {
                receivedSources.add(tradeInfoSourceId)
                publishIfReady()
            }
            addSource(kycModel as LiveData<USNewKYCStatusBean?>) {
                receivedSources.add(kycSourceId)
                publishIfReady()
            }

            addSource(paymentModel as LiveData<ArrayList<PaymentCardInfo>>) {
                receivedSources.add(paymentSourceId)
                publishIfReady()
            }
        }

        private fun publishIfReady() {
            // The size reaches 4 only after all four sources have emitted; for example, if user
            // details and fees arrive first, the size is 2 and nothing is published, and once KYC
            // and cards arrive it publishes. After that, every emission republishes with the
            // current values.
            if (receivedSources.size >= 4) {
                value = AccountDataViewState(
                    userDetailModel?.getValue(),
                    tradeInfoModel?.getValue(),
                    kycModel?.getValue(),
                    paymentModel?.getValue() ?: emptyList()
                )
                // Progress is hidden each time a complete merged state is published.
                hideProgress()
            }
        }

    }

    /**
     * Event holding the fee-toggle state the UI should show after a request.
     */
    class ToggleResult(val enabled: Boolean) : BaseViewModel.Event()

}
