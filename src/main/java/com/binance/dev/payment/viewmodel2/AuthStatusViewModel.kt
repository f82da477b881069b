/*
 * Drives the add-payment auth flow through a chain of requests. loadAccountOptions fetches the
 * supported pay modes; if they include the AchType label, it starts requestBankInfo. A non-null
 * PlaidConf sets loaded, which refreshAuthStatus requires before it asks for the auth status. A
 * PENDING same-day status also fetches a new public token. Each result lands in its own private
 * LiveData, and AuthStateMediator folds them, together with user details, into one
 * AddPaymentViewState. Decisions the UI must act on are posted as events.
 */
package com.binance.dev.payment.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.dev.payment.data.repository.pojo.AuthStatus
import com.binance.dev.payment.data.repository.pojo.ModeType
import com.binance.dev.payment.data.repository.pojo.PaymentType
import com.binance.dev.payment.data.repository.pojo.PlaidConf
import com.binance.dev.payment.data.repository.pojo.PublicToken
import com.binance.dev.payment.viewstate.AddPaymentViewState
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import io.reactivex.schedulers.Schedulers

class AuthStatusViewModel : BaseViewModel() {

    /**
     * The mediator dereferences this with !!, so a null data source makes constructing the view
     * model throw.
     */
    private val userService = getDataSource(UserDetailsLiveData::class.java)

    private val optionsLiveData = MutableLiveData<List<String>>()

    private val detailLiveData = MutableLiveData<PlaidConf>()

    private val authStatusLiveData = MutableLiveData<AuthStatus?>()

    private val publicTokenLiveData = MutableLiveData<String?>()

    /**
     * Gates refreshAuthStatus. It is cleared as each bank info request starts and set only by a
     * non-null PlaidConf result.
     */
    private var loaded = false

    /**
     * Declared after the LiveData fields its init reads. Placed above them, it would hand null
     * sources to addSource.
     */
    private val stateMediator = AuthStateMediator(this)

    fun getStateLiveData(): LiveData<AddPaymentViewState> = stateMediator

    /**
     * Only called from loadAccountOptions. It keeps the progress indicator that call showed
     * running until the bank info succeeds or fails.
     */
    private fun requestBankInfo() {
        UsPaymentRepositoryCentral.paymentRepository.fetchPlaidConf()?.applySchedulers()
            ?.let {
                val observer = object : BaseObserver<PlaidConf>() {
                    override fun onSuccess(t: PlaidConf?) {
                        hideProgress()
                        // A null result leaves loaded false, so refreshAuthStatus keeps returning
                        // early.
                        t?.let {
                            detailLiveData.value = it
                            loaded = true
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }
                }
                it.subscribeWith(observer).autoDispose()
                loaded = false
            }
    }

    /**
     * A null accountId is sent as an empty string. No progress is shown, and a null result leaves
     * the token unchanged.
     */
    private fun loadNewPublicToken(accountId: String?) {
        UsPaymentRepositoryCentral.paymentRepository.fetchNewPublicToken(accountId.orEmpty())?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.let {
                val observer = object : BaseObserver<PublicToken?>() {
                    override fun onSuccess(t: PublicToken?) {
                        t?.run {
                            publicTokenLiveData.value = publicToken
                        }
                    }

                    override fun onError(e: Throwable) {
                        postError(e)
                    }
                }
                it.subscribeWith(observer).autoDispose()
            }
    }

    fun refreshAuthStatus() {
        // Only query the auth status once the bank info has been loaded
        if (!loaded) return
        UsPaymentRepositoryCentral.paymentRepository.fetchAuthStatus()?.subscribeOn(Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.let {
                val observer = object : BaseObserver<AuthStatus?>() {
                    override fun onSuccess(t: AuthStatus?) {
                        hideProgress()
                        // A null or empty status posts NoActionEvent without touching
                        // authStatusLiveData, so the view state keeps the previous status.
                        if (t == null || t.authStatus.isEmpty()) {
                            postEvent(NoActionEvent())
                            return
                        }
                        authStatusLiveData.value = t
                        // PENDING with ACH_SAMEDAY_DEPOSIT stores the status, starts a token
                        // request and posts its DepositModeEvent. PENDING with any other mode
                        // stores the status but posts nothing. Any other status posts
                        // NoActionEvent.
                        if (t.authStatus == "PENDING") {
                            if (t.mode == "ACH_AUTOMATED_DEPOSIT") {
                                postEvent(DepositModeEvent("ACH_AUTOMATED_DEPOSIT"))
                            } else if (t.mode == "ACH_SAMEDAY_DEPOSIT") {
                                // The token arrives later through publicTokenLiveData into the
                                // state's token field, so the event may be handled before the
                                // token is present.
                                loadNewPublicToken(t.accountId)
                                postEvent(DepositModeEvent("ACH_SAMEDAY_DEPOSIT"))
                            }
                        } else {
                            postEvent(NoActionEvent())
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideProgress()
                        postError(e)
                    }
                }

                it.subscribeWith(observer).autoDispose()
                // Shown after subscribing. observeOn on the main thread delivers the result later,
                // so hideProgress in the callbacks still comes after this.
                showProgress()
            }
    }

    fun loadAccountOptions(type: ModeType.ModeValue) {
        UsPaymentRepositoryCentral.paymentRepository.fetchSupportPayModes(type.value)?.applySchedulers()
            ?.let {
                val observer = object : BaseObserver<List<String>>() {
                    override fun onSuccess(t: List<String>?) {
                        // Options are left unchanged for a null or empty list.
                        if (t.isNullOrEmpty()) {
                            hideProgress()
                            return
                        }
                        // In this branch the progress stays visible, because requestBankInfo hides
                        // it when bank info finishes.
                        if (t.contains(PaymentType.AchType.label)) {
                            requestBankInfo()
                        } else {
                            hideProgress()
                        }
                        optionsLiveData.value = t
                    }

                    // Unlike the other requests, a failure here only hides progress and posts no
                    // error.
                    override fun onError(e: Throwable) {
                        hideProgress()
                    }
                }
                it.subscribeWith(observer).autoDispose()
                showProgress()
            }
    }

    /**
     * Posted when the auth status needs no further step from the UI.
     */
    class NoActionEvent : Event()

    /**
     * Carries the deposit mode string, either ACH_AUTOMATED_DEPOSIT or ACH_SAMEDAY_DEPOSIT.
     */
    class DepositModeEvent(val type: String) : Event()

    /**
     * Each observer copies the current state with one field replaced, or creates a state holding
     * only that field if none exists yet. For example, options arriving first give a state with
     * only paymentTypes, and a later PlaidConf yields a copy keeping those paymentTypes.
     */
    private class AuthStateMediator(viewModel: AuthStatusViewModel) :
        MediatorLiveData<AddPaymentViewState>() {

        init {
            addSource(viewModel.userService!!, UserDetailObserver(this))
            addSource(viewModel.optionsLiveData, OptionsObserver(this))
            addSource(viewModel.detailLiveData, BankInfoObserver(this))
            addSource(viewModel.authStatusLiveData, AuthStatusObserver(this))
            addSource(viewModel.publicTokenLiveData, AccountIdObserver(this))
        }

        class UserDetailObserver(private val mediator: AuthStateMediator) :
            Observer<com.binance.launcher.sdk.pojo.UserDetail?> {
            override fun onChanged(t: com.binance.launcher.sdk.pojo.UserDetail?) {
                val state = mediator.value?.copy(userDetails = t) ?: AddPaymentViewState(
                    userDetails = t
                )
                mediator.value = state
            }
        }

        class OptionsObserver(private val mediator: AuthStateMediator) :
            Observer<List<String>> {
            override fun onChanged(t: List<String>) {
                val state =
                    mediator.value?.copy(paymentTypes = t) ?: AddPaymentViewState(paymentTypes = t)
                mediator.value = state
            }
        }

        class BankInfoObserver(private val mediator: AuthStateMediator) :
            Observer<PlaidConf?> {
            override fun onChanged(t: PlaidConf?) {
                val state = mediator.value?.copy(plaidConf = t) ?: AddPaymentViewState(plaidConf = t)
                mediator.value = state
            }
        }

        class AuthStatusObserver(private val mediator: AuthStateMediator) :
            Observer<AuthStatus?> {
            override fun onChanged(t: AuthStatus?) {
                val state =
                    mediator.value?.copy(authStatus = t) ?: AddPaymentViewState(
                        authStatus = t
                    )
                mediator.value = state
            }
        }

        /**
         * Receives publicTokenLiveData values and stores them in the state's token field.
         */
        class AccountIdObserver(private val mediator: AuthStateMediator) :
            Observer<String?> {
            override fun onChanged(t: String?) {
                val state = mediator.value?.copy(
                    token = t
                ) ?: AddPaymentViewState(
                    token = t
                )
                mediator.value = state
            }
        }
    }
}
