/*
 * Runs the Plaid Link flow to add a bank account for ACH payments and reports the outcome to the
 * calling activity. initListeners reads the client name, key or token, user details and an
 * AuthStatus from the launching intent, registers a Link event listener and opens Link. Link
 * events set the searchingInstitution and manualVerificationNeeded flags. These later decide
 * whether a successful link is submitted with a verification status or plainly, and whether
 * exiting first deletes the expired auth. Link's result comes through onActivityResult into
 * linkResultHandler, and the repository reply then shows a full-screen success or error fragment
 * whose buttons set the result and finish, or reopen Link.
 */
package com.binance.dev.payment.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.dialog.ResultFullScreenFragment
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppContext
import com.binance.dev.payment.R
import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.dev.payment.data.repository.pojo.AchPayMethodId
import com.binance.dev.payment.data.repository.pojo.AuthStatus
import com.binance.imageloader.loadResource
import com.pelleza.link.Plaid
import com.pelleza.link.configuration.LinkPublicKeyConfiguration
import com.pelleza.link.configuration.PlaidEnvironment
import com.pelleza.link.configuration.PlaidProduct
import com.pelleza.link.event.LinkEventName
import com.pelleza.link.event.LinkEventViewName
import com.pelleza.link.result.LinkAccount
import com.pelleza.link.result.LinkAccountVerificationStatus
import com.pelleza.link.result.LinkResultHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddAchPaymentActivityV1 : BaseAppActivity() {
    /**
     * Returned as the page name.
     */
    private val className = javaClass.simpleName
    override fun getLayoutId(): Int = R.layout.activity_add_ach_payment_v1

    override fun getPageName(): String {
        return className
    }

    private lateinit var loadingLayout: LinearLayout
    private lateinit var loadingImageView: ImageView
    private lateinit var resultContainer: FrameLayout
    /**
     * Keeps the result fragment now shown so hideResultPage can remove it before Link is reopened.
     */
    private var resultFragment: Fragment? = null

    /**
     * hasToolbar returns this flag, so while it stays false the page has no toolbar.
     */
    private var fullScreen = false

    /**
     * openPlaidLinkFlow uses token when it is non-empty and falls back to this public key
     * otherwise.
     */
    private var publicKey = ""
    private var token = ""
    private var userLegalName = ""
    private var userEmail = ""
    private var clientName = ""
    /**
     * Read from the intent; its authStatus, mode and accountId choose the submit path and whether
     * exiting deletes the expired auth.
     */
    private var authStatus: AuthStatus? = null

    /**
     * When true, a successful link goes through submitPlaidAccountWithAuth. It is set by a
     * SEARCH_INSTITUTION event or by a CONNECTED view during a pending same-day deposit auth.
     */
    private var searchingInstitution = false;
    /**
     * Set when the ERROR view appears during a pending same-day deposit auth that has an account
     * id; on EXIT it makes the activity delete that auth before finishing.
     */
    private var manualVerificationNeeded = false;

    /**
     * Lazy, so the handler is built on the first onActivityResult; its callbacks read the fields
     * at call time.
     */
    private val linkResultHandler by lazy {
        initializePlaidSDK()
    }

    /**
     * Shows the inline loading overlay instead of the base dialog; cancelable is not used.
     */
    override fun showProgressDialog(cancelable: Boolean) {
        loadingLayout.visibility = View.VISIBLE
        loadingImageView.loadResource(com.binance.dev.base.R.drawable.loadling_progress)
    }

    override fun hideProgressDialog(force: Boolean) {
        loadingLayout.visibility = View.GONE
    }

    /**
     * These views must be bound here before the progress overlay, back handling or result pages
     * touch them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadingLayout = findViewById(R.id.loading_layout)
        loadingImageView = findViewById(R.id.iv_progress)
        resultContainer = findViewById(R.id.resultContainer)
    }


    override fun initListeners(savedInstanceState: Bundle?) {

        // With no intent nothing is read and Link is never opened.
        var intent = this.intent
        if (intent != null) {
            clientName = intent.getStringExtra("clientName") ?: ""
            intent.getStringExtra("env")
            publicKey = intent.getStringExtra("key") ?: ""
            token = intent.getStringExtra("token") ?: ""

            userLegalName = intent.getStringExtra("name") ?: ""
            userEmail = intent.getStringExtra("email") ?: ""

            authStatus = intent.getParcelableExtra("authStatus")

            // Registered before Link opens, so events from the start of the flow reach the
            // listener.
            setPlaidEventListener()
            openPlaidLinkFlow()
        }

    }

    private fun initializePlaidSDK(): LinkResultHandler {
        // onSuccess uses the first linked account. Both the public token and the account id must
        // be non-empty, or nothing is submitted. onExit finishes without setting a result.
        return LinkResultHandler(onSuccess = { success ->
            val publicToken = success.publicToken
            val account = success.metadata.accounts.first()
            val plaidAccountId = account.id
            if (publicToken.isNotEmpty() && plaidAccountId.isNotEmpty()) {

                // Mode is compared ignoring case here. For example, "ach_sameday_deposit" takes
                // the auth path with a status text. Any other mode with no search event goes to
                // submitPlaidAccount.
                if (authStatus?.mode.equals(
                        "ACH_SAMEDAY_DEPOSIT",
                        ignoreCase = true
                    ) || searchingInstitution
                ) {
                    val status = getVerificationStatusText(account)
                    submitPlaidAccountWithAuth(publicToken, plaidAccountId, status)
                } else {
                    submitPlaidAccount(publicToken, plaidAccountId)
                }
            }
        },
            onExit = {
                finish()
            })
    }

    /**
     * Maps the account's verification status to the lowercase text sent to buildUserInfo; any
     * other value gives an empty string.
     */
    private fun getVerificationStatusText(linkAccount: LinkAccount): String {
        val status = linkAccount.verificationStatus
        return when (status) {
            LinkAccountVerificationStatus.MANUALLY_VERIFIED -> "manually_verified"
            LinkAccountVerificationStatus.PENDING_AUTOMATIC_VERIFICATION -> "pending_automatic_verification"
            LinkAccountVerificationStatus.PENDING_MANUAL_VERIFICATION -> "pending_manual_verification"
            else -> ""
        }
    }

    private fun setPlaidEventListener() {
        // The listener is set on Plaid itself rather than on this activity, so onDestroy replaces
        // it with an empty one.
        Plaid.setLinkEventListener { linkEvent ->

            if (linkEvent.eventName == LinkEventName.SEARCH_INSTITUTION) {
                searchingInstitution = true;
            } else if (linkEvent.eventName == LinkEventName.EXIT) {
                // On exit after a flagged manual verification, the expired auth is deleted first.
                // Success returns RESULT_OK with "success". An error is handled, and the activity
                // then finishes without setting a result.
                if (manualVerificationNeeded) {
                    UsPaymentRepositoryCentral.paymentRepository
                        .deleteAuthExpired(authStatus!!.accountId)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.let {
                            it.subscribeWith(object : BaseObserver<Boolean>() {
                                override fun onSuccess(aBoolean: Boolean?) {
                                    val intent = Intent()
                                    intent.putExtra(
                                        "bundle_data",
                                        "success"
                                    )
                                    setResult(
                                        Activity.RESULT_OK,
                                        intent
                                    )
                                    finish()
                                }

                                override fun onError(e: Throwable) {
                                    NetworkErrorHandler
                                        .handleError(this@AddAchPaymentActivityV1, e)
                                    finish()
                                }
                            }).let {
                                disposables?.add(
                                    it
                                )
                            }
                        }
                } else {
                    finish()
                }
            }

            // The view-name checks run for every event, apart from the event-name branch above.
            if (linkEvent.metadata.viewName == LinkEventViewName.ERROR) {

                // All three must hold, with exact-case matches: status "PENDING", mode
                // "ACH_SAMEDAY_DEPOSIT" and a non-empty accountId.
                if (authStatus?.authStatus == "PENDING") {
                    if (authStatus?.mode == "ACH_SAMEDAY_DEPOSIT") {
                        if (!(authStatus?.accountId.isNullOrEmpty())) {
                            manualVerificationNeeded = true;
                        }
                    }
                }
            } else if (linkEvent.metadata.viewName == LinkEventViewName.CONNECTED) {


                // Under the same three conditions, a connected view routes the later success
                // through the auth path.
                if (authStatus?.authStatus == "PENDING") {
                    if (authStatus?.mode == "ACH_SAMEDAY_DEPOSIT") {
                        if (!(authStatus?.accountId.isNullOrEmpty())) {
                            searchingInstitution = true;
                        }
                    }
                }
            }
        }
    }

    override fun hasToolbar(): Boolean {
        return fullScreen;
    }

    @Suppress("DEPRECATION")
    private fun openPlaidLinkFlow() {
        // Builds the deprecated public-key configuration, hence the suppression. It uses the
        // production environment and a webhook on ApiHostManager.baseUrl plus a fixed path.
        val linkTokenConfiguration = LinkPublicKeyConfiguration.Builder()
            .clientName(clientName)
            .products(listOf(PlaidProduct.AUTH))
            .environment(PlaidEnvironment.PRODUCTION)
            .webhook(ApiHostManager.baseUrl + "/gateway-api/v1/public/fiatpayment/us/plaid/auth/web-hook")
            .userEmailAddress(userEmail)
            .userLegalName(userLegalName)
        // Token wins: with token "" and a publicKey given, the public key is set instead.
        if (token.isNotEmpty()) {
            linkTokenConfiguration.setToken(token)
        } else {
            linkTokenConfiguration.setPublicKey(publicKey)
        }
        // Also called from the error page's retry, which reopens Link with the flags left as they
        // were.
        Plaid.create(AppContext.application, linkTokenConfiguration.build())
            .open(this)
    }

    /**
     * Swaps in an empty listener before teardown, so later Link events no longer reach this
     * activity.
     */
    override fun onDestroy() {
        Plaid.setLinkEventListener { }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the handler, which calls onSuccess or onExit from
        // initializePlaidSDK.
        linkResultHandler.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back is ignored while a result page is visible; the user has to leave through its
        // buttons.
        if (resultContainer.visibility == View.VISIBLE) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Adds the linked account and shows the pay method id on success, or an error page.
     */
    private fun submitPlaidAccount(plaidPublicToken: String, plaidAccountId: String) {
        UsPaymentRepositoryCentral.paymentRepository
            .addAchWithPlaid(plaidPublicToken, plaidAccountId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let {
                it.subscribeWith(object : BaseObserver<AchPayMethodId?>() {
                    override fun onSuccess(payMethod: AchPayMethodId?) {
                        this@AddAchPaymentActivityV1.hideProgressDialog()
                        // A missing id becomes an empty string in bundle_id.
                        showSuccessResultPage(payMethod?.getPayMethodId() ?: "")
                    }

                    override fun onError(e: Throwable) {

                        this@AddAchPaymentActivityV1.hideProgressDialog()
                        var errMessage = NetworkErrorHandler
                            .resolveErrorTip(e)
                        // A blank error tip falls back to the generic error text.
                        if (errMessage.isBlank()) {
                            errMessage = getString(R.string.payment_result_error_tips)
                        }
                        showErrorResultPage(errMessage)
                    }
                }).let {
                    disposables?.add(
                        it
                    )
                }
                // Called after subscribing. Callbacks are delivered on the main thread in a later
                // message, so they hide the overlay after it is shown.
                showProgressDialog()
            }
    }

    /**
     * Works like submitPlaidAccount, but sends the verification status through buildUserInfo and
     * shows success with no pay method id.
     */
    private fun submitPlaidAccountWithAuth(
        plaidPublicToken: String,
        plaidAccountId: String,
        status: String
    ) {
        UsPaymentRepositoryCentral.paymentRepository
            .buildUserInfo(plaidPublicToken, plaidAccountId, status)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let {
                it.subscribeWith(object : BaseObserver<Boolean>() {
                    override fun onSuccess(b: Boolean?) {
                        this@AddAchPaymentActivityV1.hideProgressDialog()
                        showSuccessResultPage("")
                    }

                    override fun onError(e: Throwable) {

                        this@AddAchPaymentActivityV1.hideProgressDialog()
                        var errMessage = NetworkErrorHandler
                            .resolveErrorTip(e)
                        if (errMessage.isBlank()) {
                            errMessage = getString(R.string.payment_result_error_tips)
                        }
                        showErrorResultPage(errMessage)
                    }
                }).let {
                    disposables?.add(
                        it
                    )
                }
                showProgressDialog()
            }
    }

    /**
     * The success button returns RESULT_OK with "success" and the pay method id, which may be
     * empty.
     */
    private fun showSuccessResultPage(payMethodId: String) {
        showResultPage()

        val dialog = ResultFullScreenFragment.newInstance(
            R.raw.result_success,
            getString(R.string.payment_result_dialog_title_ach),
            getString(R.string.payment_result_add_ach),
            getString(R.string.payment_result_dialog_return),
        )

        dialog.actionListener = {
            val intent = Intent()
            intent.putExtra(
                "bundle_data",
                "success"
            )
            intent.putExtra("bundle_id", payMethodId)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        resultFragment = dialog

        // Allowing state loss means the replace does not throw if a network callback lands after
        // the state was saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.resultContainer, dialog)
            .commitAllowingStateLoss()
    }

    private fun showErrorResultPage(tips: String) {
        showResultPage()

        val dialog = ResultFullScreenFragment.newInstance(
            R.raw.result_failed,
            getString(R.string.payment_result_something_went_wrong),
            tips,
            getString(R.string.payment_result_dialog_try_again),
            getString(R.string.payment_result_dialog_go_back)
        )

        // Try again hides the result page and reopens Link.
        dialog.actionListener = {
            hideResultPage()
            openPlaidLinkFlow()
        }

        // Go back returns RESULT_CANCELED and finishes.
        dialog.altActionCallback = {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        resultFragment = dialog

        supportFragmentManager.beginTransaction()
            .replace(R.id.resultContainer, dialog)
            .commitAllowingStateLoss()
    }

    private fun showResultPage() {
        resultContainer.visibility = View.VISIBLE
    }

    /**
     * Hides the container and removes the fragment at once with commitNow, so the container is
     * empty before Link reopens. With no fragment, the transaction is never committed.
     */
    private fun hideResultPage() {
        resultContainer.visibility = View.GONE

        supportFragmentManager.beginTransaction().apply {
            resultFragment?.let {
                remove(it).commitNowAllowingStateLoss()
            }
        }
    }
}
