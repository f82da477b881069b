/*
 * Runs a reauth flow for one ACH bank account. initListeners first registers a Plaid event
 * listener, then requests a reauth link token; when a token arrives, Plaid Link opens and its
 * result comes back through onActivityResult into linkResultHandler, which posts the public token,
 * account id, directAch flag and verification status. The listener and the success handler share
 * verificationStatus and directAch, so a status set while Link is open is kept. A missing token, a
 * Link exit and any result of the post all finish the activity, while a failed token fetch only
 * hides the dialog.
 */
package com.binance.dev.payment.activity.viewholder

import android.content.Intent
import android.os.Bundle
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppContext
import com.binance.dev.payment.R
import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.dev.payment.data.repository.pojo.ACHReauthLinkTokenBean
import com.binance.dev.payment.viewmodel2.AuthStatusViewModel
import com.pelleza.link.Plaid
import com.pelleza.link.event.LinkEventViewName
import com.pelleza.link.linkTokenConfiguration
import com.pelleza.link.result.LinkAccountVerificationStatus
import com.pelleza.link.result.LinkResultHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Reopens Plaid Link with a reauth link token for an existing ACH account, sends the Link result
 * to postPlaidLinkToken, then finishes on every outcome.
 */
class ReauthAchPaymentActivity: BaseViewModelActivity<AuthStatusViewModel>(){
    override fun getPageName(): String = ReauthAchPaymentActivity::class.java.simpleName

    override fun getLayoutId() = R.layout.activity_add_ach_payment_v2
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun getViewModelClass(): Class<AuthStatusViewModel> = AuthStatusViewModel::class.java
    override fun hasToolbar(): Boolean = false

    /**
     * Set only from a non-empty fetch result, just before launchPlaid reads it.
     */
    private var linkToken = ""

    /**
     * Shared with the event listener, whose write wins because onSuccess only derives values while
     * verificationStatus is still empty.
     */
    private var directAch = false
    private var verificationStatus = ""

    // Derives the verification status from the first linked account unless the event listener already set one
    private val linkResultHandler: LinkResultHandler by lazy {
        LinkResultHandler(
            onSuccess = {
                val account = it.metadata.accounts.first()
                if (verificationStatus.isEmpty()) {
                    // Example: a PENDING_MANUAL_VERIFICATION account with no earlier NUMBERS event
                    // posts directAch=false and "pending_manual_verification"; a status that
                    // reaches the else branch posts directAch=true with verificationStatus left
                    // empty.
                    when (account.verificationStatus) {
                        LinkAccountVerificationStatus.MANUALLY_VERIFIED -> {
                            verificationStatus = "manually_verified"
                            directAch = false
                        }
                        LinkAccountVerificationStatus.PENDING_AUTOMATIC_VERIFICATION -> {
                            verificationStatus = "pending_automatic_verification"
                            directAch = false
                        }
                        LinkAccountVerificationStatus.PENDING_MANUAL_VERIFICATION -> {
                            verificationStatus = "pending_manual_verification"
                            directAch = false
                        }
                        LinkAccountVerificationStatus.UNKNOWN("") -> {
                            directAch = true
                            verificationStatus = account.verificationStatus?.json ?: ""
                        }
                        else -> {
                            directAch = true
                        }
                    }
                }
                linkBankAccount(
                    it.publicToken,
                    account.id,
                    directAch,
                    verificationStatus
                )
            },
            onExit = { finish() }
        )
    }

    /**
     * Plaid Link returns its result here; the dialog is hidden first, then the handler dispatches
     * to onSuccess or onExit.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        hideProgressDialog()
        if (!linkResultHandler.onActivityResult(requestCode, resultCode, data)){
        }
    }

    override fun onDestroy() {
        // Swaps in an empty listener, since the one set in registerLinkEventListener captures this
        // activity and writes its fields.
        Plaid.setLinkEventListener { }
        super.onDestroy()
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // A missing extra falls back to "", which is still passed to fetchReauthLinkToken.
        val bankAccountId = intent?.getStringExtra("ACH_ACCOUNT_NUM_ID_ARG") ?: ""
        // Registered before the token request so the listener is in place before Link can open.
        registerLinkEventListener()
        loadBankAccount(bankAccountId)
    }

    private fun loadBankAccount(bankAccountId: String) {

        UsPaymentRepositoryCentral.paymentRepository.fetchReauthLinkToken(bankAccountId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<ACHReauthLinkTokenBean>() {
                override fun onFailure(e: Throwable) {
                    // The activity stays open here, with Link never shown.
                    handleThrowable(e)
                    hideProgressDialog()
                }

                override fun onSuccess(bankAccount: ACHReauthLinkTokenBean?) {
                    // A null or empty token returns early. Link is not opened; the progress dialog is
                    // hidden and the activity finishes.
                    if(bankAccount?.getLinkToken() == null || bankAccount.getLinkToken()!!.isEmpty()){
                        hideProgressDialog()
                        finish()
                        return
                    }
                    linkToken = bankAccount.getLinkToken()!!
                    launchPlaid()
                    hideProgressDialog()
                }
            })
            ?.run {
                // This runs after subscribeWith has started the request, but observeOn delivers
                // results on the main thread afterwards, so the dialog is shown before either
                // callback hides it.
                showProgressDialog()
                disposables?.add(this)
            }
    }

    private fun launchPlaid() {
        val linkTokenConfiguration = linkTokenConfiguration {
            token = linkToken
        }
        // Link is opened from this activity, so its result comes back through onActivityResult.
        Plaid.create(AppContext.application, linkTokenConfiguration).open(this)
    }

    private fun registerLinkEventListener() {
        Plaid.setLinkEventListener { linkEvent ->
            if(linkEvent.metadata.viewName == LinkEventViewName.NUMBERS){
                // Seeing the NUMBERS view fixes the posted status to instant_match with directAch
                // false, whatever the account reports later in onSuccess.
                verificationStatus = "instant_match"
                directAch = false
            }
        }
    }

    /**
     * These parameters shadow the fields of the same names, so the values passed in from onSuccess
     * are the ones posted.
     */
    private fun linkBankAccount(plaidToken: String, plaidId: String, directAch: Boolean, verificationStatus: String) {
        UsPaymentRepositoryCentral.paymentRepository.postPlaidLinkToken(plaidToken, plaidId, directAch, verificationStatus)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<Boolean?>() {
                override fun onFailure(e: Throwable) {
                    hideProgressDialog()
                    handleThrowable(e)
                    finish()
                }

                override fun onSuccess(success: Boolean?) {
                    hideProgressDialog()
                    // A null result is treated like false and shows the failure toast.
                    if (success == true) {
                        showToast("ACH account success")
                    }else{
                        showToast("ACH account failed")
                    }
                    finish()
                }
            })
            ?.run {
                showProgressDialog()
                disposables?.add(this)
            }
    }
}
