/*
 * Links a bank account for ACH payments through the Link flow and reports the outcome to the
 * calling activity. Startup fetches a link token from the payment repository and opens Link with
 * it. While Link runs, its events set the flags institutionSearched, errorRetryPending and
 * oauthInProgress. On success the result handler reads those flags to choose between
 * addAchWithPlaid and buildUserInfo. Each backend call runs on the io scheduler, is delivered on
 * the main thread and is kept in disposables. Its outcome appears as a full-screen result fragment
 * whose buttons either return a result or start over from a new token.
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
import com.binance.dev.base.R as BaseR
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.dialog.ResultFullScreenFragment
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.AppContext
import com.binance.dev.payment.R
import com.binance.dev.payment.data.repository.central.UsPaymentRepositoryCentral
import com.binance.dev.payment.data.repository.pojo.ACHOauthLinkToken
import com.binance.dev.payment.data.repository.pojo.AchPayMethodId
import com.binance.dev.payment.data.repository.pojo.AuthStatus
import com.binance.imageloader.loadResource
import com.pelleza.link.Plaid
import com.pelleza.link.configuration.LinkLogLevel
import com.pelleza.link.event.LinkEvent
import com.pelleza.link.event.LinkEventName
import com.pelleza.link.event.LinkEventViewName
import com.pelleza.link.linkTokenConfiguration
import com.pelleza.link.result.LinkAccount
import com.pelleza.link.result.LinkAccountVerificationStatus
import com.pelleza.link.result.LinkResultHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddAchPaymentActivityV2 : BaseAppActivity() {

    private lateinit var loadingLayout: LinearLayout
    private lateinit var loadingImageView: ImageView
    private lateinit var resultContainer: FrameLayout

    /**
     * Kept so hideResultContainer can remove the same fragment that showSuccessResult or
     * showErrorResult added.
     */
    private var resultFragment: Fragment? = null
    private var handleBackPressed = false
    /**
     * Read from the intent extra "authStatus". The Link event listener uses it to detect a pending
     * same-day-deposit account and to get the account id for deleteAuthExpired.
     */
    private var authStatus : AuthStatus? = null
    private var pageName = javaClass.simpleName
    private var layoutId = R.layout.activity_add_ach_payment_v2
    /**
     * Flags shared between the Link event listener and linkResultHandler. They are set by events
     * and cleared by resetFlags at the start of every token fetch.
     */
    private var institutionSearched = false
    private var errorRetryPending = false
    private var oauthInProgress = false

    private val linkResultHandler: LinkResultHandler by lazy {
        // Only the first linked account is used. A pending-manual-verification status wins over
        // every other flag. Otherwise, while an OAuth flow is in progress, the account goes to
        // addAchWithPlaid. If not, institutionSearched picks buildUserInfo. For example,
        // OPEN_OAUTH followed by a search still goes to addAchWithPlaid unless a NUMBERS view
        // transition cleared oauthInProgress.
        LinkResultHandler(
            onSuccess = { linkSuccess ->
                val publicToken = linkSuccess.publicToken
                val firstAccount = linkSuccess.metadata.accounts.first()
                val plaidAccountId = firstAccount.id
                if (publicToken.isNotEmpty() && plaidAccountId.isNotEmpty()) {
                    // A null verification status becomes an empty string, which never matches
                    // below, so such accounts fall through to the flag checks.
                    val accountStatus =
                        firstAccount.verificationStatus?.json.orEmpty()
                    if (accountStatus.equals("pending_manual_verification", ignoreCase = true)) {
                        val status = getVerificationStatusText(firstAccount)
                        addPlaidAccountWithStatus(
                            plaidPublicToken = publicToken,
                            plaidAccountId = plaidAccountId,
                            authStatus = status
                        )
                    } else if (oauthInProgress) {
                        addPlaidAccount(
                            plaidPublicToken = publicToken,
                            plaidAccountId = plaidAccountId
                        )
                    } else {
                        // Besides SEARCH_INSTITUTION, this flag is also set when the CONNECTED
                        // view appears for a pending same-day-deposit account that has an account
                        // id.
                        if (institutionSearched) {
                            val status = getVerificationStatusText(firstAccount)
                            addPlaidAccountWithStatus(
                                plaidPublicToken = publicToken,
                                plaidAccountId = plaidAccountId,
                                authStatus = status
                            )
                        } else {
                            addPlaidAccount(
                                plaidPublicToken = publicToken,
                                plaidAccountId = plaidAccountId
                            )
                        }
                    }
                }
            },
            onExit = {
                finish()
            }
        )
    }

    private fun addPlaidAccount(plaidPublicToken: String, plaidAccountId: String) {
        UsPaymentRepositoryCentral.paymentRepository.addAchWithPlaid(
            plaidPublicToken,
            plaidAccountId
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(
                object : BaseObserver<AchPayMethodId>() {
                    // An error with no resolvable tip falls back to the generic error string, so
                    // the result screen never shows a blank message.
                    override fun onFailure(e: Throwable) {
                        this@AddAchPaymentActivityV2.hideProgressDialog()
                        var errTip = NetworkErrorHandler.instance.resolveErrorTip(e)
                        if (errTip.isBlank()) {
                            errTip = getString(R.string.payment_result_error_tips)
                        }
                        showErrorResult(errTip)
                    }

                    override fun onSuccess(payMethod: AchPayMethodId?) {
                        this@AddAchPaymentActivityV2.hideProgressDialog()
                        // A null response yields an empty pay method id, which is passed back as
                        // bundle_id.
                        val payMethodId = payMethod?.getPayMethodId().orEmpty()
                        showSuccessResult(payMethodId)
                    }
                }
            )?.let {
                // The overlay is shown only when the repository returned a request. If it returned
                // null, nothing is subscribed and no loading view appears.
                disposables?.add(it)
                showProgressDialog()
            }
    }

    private fun addPlaidAccountWithStatus(
        plaidPublicToken: String,
        plaidAccountId: String,
        authStatus: String
    ) {
        // Sends the verification status text along with the token and account id, for accounts
        // whose verification is not finished.
        UsPaymentRepositoryCentral.paymentRepository.buildUserInfo(
            plaidPublicToken,
            plaidAccountId,
            authStatus
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(
                object : BaseObserver<Boolean>() {
                    override fun onFailure(e: Throwable) {
                        this@AddAchPaymentActivityV2.hideProgressDialog()
                        var errTip = NetworkErrorHandler.instance.resolveErrorTip(e)
                        if (errTip.isBlank()) {
                            errTip = getString(R.string.payment_result_error_tips)
                        }
                        showErrorResult(errTip)
                    }

                    override fun onSuccess(result: Boolean?) {
                        this@AddAchPaymentActivityV2.hideProgressDialog()
                        // buildUserInfo yields no pay method id, so the returned bundle_id is
                        // empty.
                        showSuccessResult("")
                    }
                }
            )?.let {
                disposables?.add(it)
                showProgressDialog()
            }
    }

    /**
     * These lateinit views must be bound before any progress or result method runs.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadingLayout = findViewById(R.id.loading_layout)
        loadingImageView = findViewById(R.id.iv_progress)
        resultContainer = findViewById(R.id.resultContainer)
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // The listener is registered before the token fetch, so it is already in place when
        // openPlaidLink starts Link.
        intent?.let {
            authStatus = it.getParcelableExtra("authStatus")
            registerLinkEventListener()
            fetchLinkToken()
        }
    }

    private fun trackLinkEvent(event: LinkEvent) {
        // OPEN_OAUTH marks the flow as OAuth. A later transition to the NUMBERS view clears the
        // mark, so that path is routed by the other checks in linkResultHandler.
        if (event.eventName == LinkEventName.OPEN_OAUTH) {
            oauthInProgress = true
        }

        if (event.eventName == LinkEventName.TRANSITION_VIEW &&
            event.metadata.viewName == LinkEventViewName.NUMBERS
        ) {
            if (oauthInProgress) {
                oauthInProgress = false
            }
        }
    }

    override fun getPageName(): String {
        return pageName
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    private fun fetchLinkToken() {
        // Clearing the flags first means a retry from the error screen does not inherit events
        // from the previous Link session.
        resetFlags()
        UsPaymentRepositoryCentral.paymentRepository.createPlaidLinkToken()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<ACHOauthLinkToken>() {
                override fun onFailure(e: Throwable) {
                    handleThrowable(e)
                }

                override fun onSuccess(linkTokenInfo: ACHOauthLinkToken?) {
                    // A null response or a blank token leaves the screen as it is, without opening
                    // Link or showing a result.
                    if (linkTokenInfo == null) return
                    linkTokenInfo.getLinkToken()?.takeIf {
                        it.isNotBlank()
                    }?.let {
                        openPlaidLink(it)
                    }
                }
            })?.let {
                disposables?.add(it)
            }
    }

    private fun showSuccessResult(pmId: String) {
        showResultContainer()
        // The success screen's single action returns RESULT_OK with bundle_data "success" and the
        // given id in bundle_id.
        val fragment = ResultFullScreenFragment.factory.newInstance(
            R.raw.result_success,
            getString(R.string.payment_result_dialog_title_ach),
            getString(R.string.payment_result_add_ach),
            getString(R.string.payment_result_dialog_return)
        ).apply {
            actionListener = {
                val data = Intent().apply {
                    putExtra("bundle_data", "success")
                    putExtra("bundle_id", pmId)
                }
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
        resultFragment = fragment
        // Allowing state loss lets the result show even when the network reply arrives after the
        // activity state was saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.resultContainer, fragment)
            .commitAllowingStateLoss()
    }

    private fun showErrorResult(tips: String) {
        showResultContainer()
        val fragment = ResultFullScreenFragment.factory.newInstance(
            R.raw.result_failed,
            getString(R.string.payment_result_something_went_wrong),
            tips,
            getString(R.string.payment_result_dialog_try_again),
            getString(R.string.payment_result_dialog_go_back)
        ).apply {
            // Try again hides the result and fetches a new token, which also resets the flags. Go
            // back returns RESULT_CANCELED.
            actionListener = {
                hideResultContainer()
                fetchLinkToken()
            }
            altActionCallback = {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        resultFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.resultContainer, fragment)
            .commitAllowingStateLoss()
    }

    private fun openPlaidLink(sourceToken: String) {
        // Only error-level Link logs are emitted. The outcome comes back through onActivityResult
        // to linkResultHandler.
        val configuration = linkTokenConfiguration {
            token = sourceToken
            logLevel = LinkLogLevel.ERROR
        }
        val linkHandler = Plaid.create(AppContext.application, configuration)
        linkHandler.open(this)
    }

    private fun showResultContainer() {
        resultContainer.visibility = View.VISIBLE
    }

    private fun hideResultContainer() {
        resultContainer.visibility = View.GONE
        // The removal is committed immediately, so the old fragment is gone before a new fetch can
        // add another result.
        supportFragmentManager.beginTransaction().run {
            resultFragment?.let {
                remove(it).commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Maps the verification status to the lower-case strings passed to buildUserInfo. Any
     * other status maps to an empty string.
     */
    private fun getVerificationStatusText(linkAccount: LinkAccount): String {
        return when (linkAccount.verificationStatus) {
            LinkAccountVerificationStatus.MANUALLY_VERIFIED -> "manually_verified"
            LinkAccountVerificationStatus.PENDING_AUTOMATIC_VERIFICATION -> "pending_automatic_verification"
            LinkAccountVerificationStatus.PENDING_MANUAL_VERIFICATION -> "pending_manual_verification"
            LinkAccountVerificationStatus.UNKNOWN("") -> ""
            else -> ""
        }
    }

    private fun resetFlags() {
        institutionSearched = false
        errorRetryPending = false
        oauthInProgress = false
    }

    private fun registerLinkEventListener() {
        Plaid.setLinkEventListener { event ->
            trackLinkEvent(event)
            // trackLinkEvent runs first for every event, then these checks handle search, exit and
            // view-specific flags.
            if (event.eventName == LinkEventName.SEARCH_INSTITUTION) {
                institutionSearched = true
            }else if (event.eventName == LinkEventName.EXIT) {
                // If an error was seen for a pending same-day-deposit account, exiting deletes the
                // expired auth for authStatus.accountId. On success the activity finishes with
                // RESULT_OK and bundle_data "success". On failure the error is shown through the
                // error handler, and the activity finishes without a result.
                if (errorRetryPending) {
                    UsPaymentRepositoryCentral.paymentRepository.deleteAuthExpired(authStatus!!.accountId)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribeWith(
                            object : BaseObserver<Boolean>() {
                                override fun onFailure(e: Throwable) {
                                    NetworkErrorHandler.instance.handleError(this@AddAchPaymentActivityV2, e)
                                    finish()
                                }

                                override fun onSuccess(result: Boolean?) {
                                    val data = Intent().apply {
                                        putExtra("bundle_data", "success")
                                    }
                                    setResult(Activity.RESULT_OK, data)
                                    finish()
                                }
                            }
                        )?.let {
                            disposables?.add(it)
                        }
                }else {
                    finish()
                }
            }

            // Example: authStatus "PENDING", mode "ACH_SAMEDAY_DEPOSIT" and a non-empty accountId,
            // then the ERROR view, sets errorRetryPending. The next EXIT event then calls
            // deleteAuthExpired.
            if (event.metadata.viewName == LinkEventViewName.ERROR) {
                if (authStatus?.authStatus == "PENDING"
                    && authStatus?.mode == "ACH_SAMEDAY_DEPOSIT") {
                    if (!authStatus?.accountId.isNullOrEmpty()) {
                        errorRetryPending = true
                    }
                }
            } else if (event.metadata.viewName == LinkEventViewName.CONNECTED) {
                // For the same pending same-day-deposit account, reaching CONNECTED sets
                // institutionSearched, so a success is sent through buildUserInfo with its status
                // unless OAuth is in progress.
                if (authStatus?.authStatus == "PENDING"
                    && authStatus?.mode == "ACH_SAMEDAY_DEPOSIT") {
                    if (!authStatus?.accountId.isNullOrEmpty()) {
                        institutionSearched = true
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The listener is held statically by Plaid and captures this activity, so it is replaced
        // with a no-op before destruction.
        Plaid.setLinkEventListener { }
        super.onDestroy()
    }

    /**
     * Every result is forwarded. The handler fires onSuccess or onExit only for results it
     * recognizes as Link results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // linkResultHandler?.onActivityResulは結果を処理している場合はtrueを返す、もしfalseが返ったら負の方は無視する
        if (!linkResultHandler.onActivityResult(requestCode, resultCode, data)) {
            // なにもしない
        }
    }

    /**
     * Replaces the base dialog with the in-layout loading overlay and its animated drawable. The
     * cancellable argument is not used.
     */
    override fun showProgressDialog(cancellable: Boolean) {
        loadingLayout.visibility = View.VISIBLE
        loadingImageView.loadResource(BaseR.drawable.loadling_progress)
    }

    override fun hideProgressDialog(forceCloseAll: Boolean) {
        loadingLayout.visibility = View.GONE
    }

    override fun hasToolbar(): Boolean {
        return handleBackPressed
    }

    override fun onBackPressed() {
        // While a result screen is visible, back is swallowed, so the user must pick one of its
        // buttons, which set the activity result.
        if (resultContainer.visibility == View.VISIBLE) {
            return
        }else {
            super.onBackPressed()
        }
    }
}
