/*
 * Shows a KYC progress screen whose content follows the values of a status view model held in a
 * shared cache. initListeners reads the scenario extra and subscribes to that view model, and each
 * onResume shows a progress dialog and discards the cached view model through withViewModelAgent.
 * Each status bean that reaches profileStatus selects the error, done or processing container, or
 * leaves for the main screen as a skip. The processing content is built from KycApiService step
 * queries and from whether a mobile number is bound. scenarioType only controls the back arrow,
 * the skip buttons and the slide transitions.
 */
package com.binance.dev.kyc

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import module.core.service.api.ServiceLocator
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.widgets.transition.TransitionItemConfig
import com.binance.dev.base.widgets.transition.UserKYCTransitionItemView
import com.binance.dev.kyc.api.KYCLevel
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.model.isLevelPending
import com.binance.dev.kyc.model.toKycLevel
import com.binance.dev.kyc.status.UsKycStatusResource
import com.binance.launcher.api.LauncherApi
import com.binance.us.hydrogen.utils.ActivityUtils

/**
 * KYC transition screen.
 *
 * The KYC status decides which container is shown (processing, done or error).
 * [scenarioType] (int extra "bundle_scenario_type") controls the back arrow, the skip
 * buttons and the enter / exit transitions.
 */
class UserKYCTransitionActivity : BaseAppActivity() {

    /**
     * Looked up once per activity instance; the step, mobile-binding and status-tip queries below
     * all go through it.
     */
    private val kycService: KycApiService = ServiceLocator.getService(KycApiService::class.java)

    /**
     * The view references stay null until initView runs, and every use goes through ?., so a view
     * missing from the layout just skips that update.
     */
    private var processingContainer: LinearLayout? = null      // R.id.kycProcessingContainer
    private var stepsTipsView: TextView? = null               // R.id.stepsTips
    private var skipForNowButton: TextView? = null            // R.id.skipForNowBt
    private var processBackArrow: ImageView? = null           // R.id.processArrowBack
    private var titleView6: TextView? = null                  // R.id.titleTv
    private var confirmButton: TextView? = null               // R.id.confirmBt
    private var step1Item: UserKYCTransitionItemView? = null  // R.id.kycStep1Item
    private var step2Item: UserKYCTransitionItemView? = null  // R.id.kycStep2Item
    private var step3Item: UserKYCTransitionItemView? = null  // R.id.kycStep3Item
    private var doneContainer: LinearLayout? = null           // R.id.kycDoneContainer
    private var errorContainer: ConstraintLayout? = null      // R.id.errorContainer
    private var backArrow: ImageView? = null                  // R.id.arrowBack
    private var skipForNowErrorView: TextView? = null         // R.id.skipForNowError
    private var tryAgainButton: TextView? = null              // R.id.tryAgain

    /**
     * Holds the last valid bundle_scenario_type value and starts at 0; -1 and 1 to 3 have their
     * own checks below, and any other value matches none of them.
     */
    private var scenarioType: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_user_kyc_transition

    /**
     * swipeBackEnabled is false and is not assigned anywhere in this class, so this returns false.
     */
    override fun hasToolbar(): Boolean = swipeBackEnabled

    override fun getStatusBarColor(): Int = R.color.grey_1000

    override fun getNavigationBarColor(): Int = R.color.grey_1000

    override fun getPageName(): String = javaClass.simpleName

    override fun initView(savedInstanceState: Bundle?) {
        processingContainer = findViewById(R.id.kycProcessingContainer)
        stepsTipsView = findViewById(R.id.stepsTips)
        skipForNowButton = findViewById(R.id.skipForNowBt)
        processBackArrow = findViewById(R.id.processArrowBack)
        titleView6 = findViewById(R.id.titleTv)
        confirmButton = findViewById(R.id.confirmBt)
        step1Item = findViewById(R.id.kycStep1Item)
        step2Item = findViewById(R.id.kycStep2Item)
        step3Item = findViewById(R.id.kycStep3Item)
        doneContainer = findViewById(R.id.kycDoneContainer)
        errorContainer = findViewById(R.id.errorContainer)
        backArrow = findViewById(R.id.arrowBack)
        skipForNowErrorView = findViewById(R.id.skipForNowError)
        tryAgainButton = findViewById(R.id.tryAgain)
    }

    /**
     * The scenario must be read before the transition check below, because that check depends on
     * it.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        readScenarioFromIntent(intent)
        registerObserver()

        // For scenario 0 or -1 this screen slides in from the bottom while the previous one fades
        // out, and finishWithTransition plays the reverse.
        if (isScenarioZero() || isScenarioNone()) {
            overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out)
        }
    }

    /**
     * A re-delivered intent only updates scenarioType; the views reflect the new value the next
     * time a state is rendered.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        readScenarioFromIntent(intent)
    }

    /**
     * Runs on every resume, so returning from the screens opened below discards the cached view
     * model again; profileStatus hides the dialog once a value arrives while the activity is
     * started.
     */
    override fun onResume() {
        super.onResume()
        showProgressDialog()
        refreshData()
    }

    override fun onDestroy() {
        withViewModelAgent { dataCache ->
            val vm = dataCache.getViewModel(
                ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass()
            ) as UsKycStatusResource?
            vm?.removeObserver(FunctionObserverWrapper<USNewKYCStatusBean?> { profileStatus(it) })
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // System back is blocked on this screen.
    }

    /**
     * For example, an intent carrying 2 sets scenarioType to 2, while a null intent or one without
     * the extra leaves it unchanged.
     */
    private fun readScenarioFromIntent(intent: Intent?) {
        // -10086 marks a missing extra; the current scenario is kept then.
        intent?.getIntExtra("bundle_scenario_type", -10086)
            ?.takeIf { it != -10086 }
            ?.let { scenarioType = it }
    }

    /**
     * Every value the status view model emits goes to profileStatus; the view model is fetched by
     * the KYC fragment class key, which is the same key refreshData discards.
     */
    private fun registerObserver() {
        withViewModelAgent { dataCache ->
            val vm = dataCache.getViewModel(
                ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass()
            ) as UsKycStatusResource?
            vm?.observe(this@UserKYCTransitionActivity, FunctionObserverWrapper<USNewKYCStatusBean?> { bean ->
                profileStatus(bean)
            })
        }
    }

    /**
     * Discards the view model cached under the KYC fragment class key and does not call any fetch
     * itself.
     */
    private fun refreshData() {
        withViewModelAgent { dataCache ->
            dataCache.destroyViewModel(
                ServiceLocator.getService(KycApiService::class.java).getKycFragmentClass()
            )
        }
    }

    /**
     * Values are ignored while the activity is below STARTED, so one that arrives in the
     * background leaves the progress dialog showing. A null bean hides the dialog but leaves the
     * current container as it was. The branch order sets priority: the error flag wins over the
     * FIAT level, which wins over a pending level. For example, a pending bean with
     * errorStatusData true shows the error container.
     */
    private fun profileStatus(bean: USNewKYCStatusBean?) {
        val lifecycleState = lifecycle.currentState
        if (!lifecycleState.isAtLeast(Lifecycle.State.STARTED)) return

        hideProgressDialog()
        bean ?: return

        when {
            bean.errorStatusData -> showErrorState()
            bean.toKycLevel() == KYCLevel.FIAT -> showDoneState()
            // A pending level renders no container and goes to the main screen as if the user had
            // tapped skip.
            bean.isLevelPending() -> skipKycAndBroadcast()
            else -> showProcessingState()
        }
    }

    /**
     * Every processing view and click listener is set again on each call, so a repeated status
     * value just overwrites the previous state.
     */
    private fun showProcessingState() {
        hideErrorContainer()
        hideDoneContainer()
        processingContainer?.isVisible = true

        // With a bound mobile one step remains, otherwise two.
        stepsTipsView?.text = if (isSmsEnabled()) {
            getString(R.string.kyc_just_one_more_step)
        } else {
            getString(R.string.kyc_just_two_more_steps)
        }

        skipForNowButton?.apply {
            // Scenario 0 always shows skip, and scenario -1 shows it only with a bound mobile; for
            // example, scenario 2 hides it.
            visibility = if (shouldShowSkip()) View.VISIBLE else View.GONE
            setOnClickListener { skipKycAndBroadcast() }
        }

        processBackArrow?.apply {
            // Shown for scenarios 1, 2 and 3, and hidden for 0, -1 and any other value.
            visibility = if (shouldShowBackArrow()) View.VISIBLE else View.GONE
            setOnClickListener { finishWithTransition() }
        }

        titleView6?.text = getTitleText()
        confirmButton?.setOnClickListener { startVerification() }

        step1Item?.bind(TransitionItemConfig.DoneItemConfig(title = getString(R.string.kyc_create_your_account)))
        step2Item?.bind(buildStep2Item())
        // Step 3 is bound only when buildStep3Item returns non-null, so with a bound mobile, no
        // refused step and no active step it keeps whatever it last showed.
        step3Item?.let { item -> buildStep3Item()?.let { item.bind(it) } }
    }

    private fun showErrorState() {
        // On the error screen skip is shown for every scenario except -1, which is a different
        // rule from the processing screen.
        val hasScenario = hasScenario()
        hideProcessingContainer()
        hideDoneContainer()
        errorContainer?.apply {
            // The no-op listener makes the container clickable, so taps do not reach the views
            // beneath it.
            visibility = View.VISIBLE
            setOnClickListener { /* swallow clicks */ }
        }
        skipForNowErrorView?.apply {
            visibility = if (hasScenario) View.VISIBLE else View.GONE
            setOnClickListener { skipKycAndBroadcast() }
        }
        tryAgainButton?.setOnClickListener {
            // Retry follows the same path as onResume: it shows the dialog and discards the cached
            // view model.
            showProgressDialog()
            refreshData()
        }
    }

    private fun showDoneState() {
        hideProcessingContainer()
        hideErrorContainer()
        // The empty listener makes the container clickable, so taps stop here instead of reaching
        // the views beneath it.
        doneContainer?.apply {
            visibility = View.VISIBLE
            // Swallow clicks — user must tap the back arrow to exit.
            setOnClickListener { /* no-op */ }
        }
        backArrow?.setOnClickListener { finishWithTransition() }
    }

    private fun startVerification() {
        // With a bound mobile the identity steps start; without one, mobile binding comes first.
        if (isSmsEnabled()) {
            startKycFlow()
        } else {
            openLauncherAfterKyc()
        }
    }

    private fun skipKycAndBroadcast() {
        // The main screen is started first, then bc_kyc_skip goes to in-process local receivers,
        // and then this screen finishes.
        ServiceLocator.getService(LauncherApi::class.java).startMainActivity(this)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("bc_kyc_skip"))
        finishWithTransition()
    }

    private fun finishWithTransition() {
        // The transition override follows finish() so that it applies to this exit; it mirrors the
        // enter animation for scenarios 0 and -1.
        finish()
        if (isScenarioZero() || isScenarioNone()) {
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom)
        }
    }

    // region UI helpers

    private fun hideProcessingContainer() {
        processingContainer?.isVisible = false
    }

    private fun hideDoneContainer() {
        doneContainer?.isVisible = false
    }

    private fun hideErrorContainer() {
        errorContainer?.isVisible = false
    }

    private fun getTitleText(): String = if (isSmsEnabled()) {
        getString(R.string.user_transition_identify_title)
    } else {
        getString(R.string.user_transition_sms_title)
    }

    private fun getStatusTip(): String = kycService.getStatusTip(applicationContext)

    private fun isSmsEnabled(): Boolean = kycService.isMobileBound()

    private fun shouldShowBackArrow(): Boolean =
        isScenarioThree() || isScenarioOne() || isScenarioTwo()

    private fun shouldShowSkip(): Boolean =
        isScenarioZero() || (isScenarioNone() && isSmsEnabled())

    private fun isScenarioZero(): Boolean = scenarioType == 0
    private fun isScenarioNone(): Boolean = scenarioType == -1
    private fun isScenarioOne(): Boolean = scenarioType == 1
    private fun isScenarioTwo(): Boolean = scenarioType == 2
    private fun isScenarioThree(): Boolean = scenarioType == 3
    /**
     * True for every value except -1, including the default 0.
     */
    private fun hasScenario(): Boolean = !isScenarioNone()

    // endregion UI helpers

    // region Step item builders

    private fun buildStep2Item(): TransitionItemConfig =
        if (isSmsEnabled()) {
            // Step 2 is shown as done once a mobile is bound; otherwise it is processing at level
            // 2 with the SMS tip.
            TransitionItemConfig.DoneItemConfig(title = getString(R.string.kyc_enable_sms_done_title))
        } else {
            TransitionItemConfig.ProcessingItemConfig(
                level = 2,
                title = getString(R.string.kyc_enable_sms_title),
                tip = getString(R.string.kyc_enable_sms_tip)
            )
        }

    /**
     * The checks run in order: no bound mobile gives a pending item, then a refused step gives a
     * failed item with the service's status tip, then any active step gives a processing item. For
     * example, a bound mobile with a refused step gives FailedItemConfig even when a step is also
     * active.
     */
    private fun buildStep3Item(): TransitionItemConfig? = when {
        !isSmsEnabled() -> TransitionItemConfig.PendingItemConfig(
            level = 3,
            title = getIdentityVerifyTitle()
        )

        hasRefusedStep() -> TransitionItemConfig.FailedItemConfig(
            level = 3,
            title = getIdentityVerifyTitle(),
            tip = getStatusTip()
        )

        isOnAnyStep() -> TransitionItemConfig.ProcessingItemConfig(
            level = 3,
            title = getIdentityVerifyTitle(),
            tip = getNeededInfoText()
        )

        else -> null
    }

    private fun getIdentityVerifyTitle(): String {
        // The title switches to the done variant once the base fill has passed.
        val resId = if (isKycCompleted()) {
            R.string.kyc_verify_your_identity_done_kyc_1
        } else {
            R.string.kyc_verify_your_identity_no_kyc_1
        }
        return getString(resId)
    }

    /**
     * The basic-info case also lists the Ixrerex line. The result is empty when no check matches.
     */
    private fun getNeededInfoText(): String = when {
        // Priority runs basic info, agreement, Ixrerex, then proof of address, so a user on both
        // the agreement and address steps sees only the agreement line.
        needsBasicInfo() ->
            "${getString(R.string.kyc_verify_need_basic_info)}\n${getString(R.string.kyc_verify_need_ixrerex)}"

        needsAgreementSigned() -> getString(R.string.kyc_verify_need_agreement)
        needsIxrerexVerification() -> getString(R.string.kyc_verify_need_ixrerex)
        needsProofOfAddress() -> getString(R.string.kyc_verify_need_poa)
        else -> ""
    }

    // endregion Step item builders

    // region Kyc helpers

    /**
     * Opens [ProofAddressActivity] when proof of address is needed, otherwise [USKycActivity]
     * with the scenario of the missing step.
     */
    private fun startKycFlow() {
        // Proof of address takes priority over every other step here.
        if (needsProofOfAddress()) {
            ActivityUtils.openActivity(this, ProofAddressActivity::class.java)
        } else {
            val intent = Intent(this, USKycActivity::class.java)
            // This priority differs from getNeededInfoText: basic info gives 1, Ixrerex 2 and
            // agreement 3, and no match falls back to 1.
            val openScene = when {
                needsBasicInfo() -> 1
                needsIxrerexVerification() -> 2
                needsAgreementSigned() -> 3
                else -> 1
            }
            // Uses the same extra key that readScenarioFromIntent reads.
            intent.putExtra("bundle_scenario_type", openScene)
            ActivityUtils.startIntent(this, intent)
        }
    }

    /** Opens mobile binding from the launcher, with the boolean tag (next step) set. */
    private fun openLauncherAfterKyc() {
        val intent = ServiceLocator
            .getService(LauncherApi::class.java)
            .bindMobileIntent(this)
        intent.putExtra("bundle_boolean_tag", true)
        ActivityUtils.startIntent(this, intent)
    }

    /**
     * Each predicate queries kycService again on every call and keeps no result here, so each
     * render uses the service's answer at that moment.
     */
    private fun hasRefusedStep(): Boolean = kycService.isAnyStepRefused()
    private fun needsIxrerexVerification(): Boolean = kycService.isOnIxrerexStep()
    private fun needsProofOfAddress(): Boolean = kycService.isOnAddressStep()
    private fun isOnAnyStep(): Boolean = kycService.isOnAnyStep()
    private fun needsBasicInfo(): Boolean = kycService.isOnBaseStep()
    private fun needsAgreementSigned(): Boolean = kycService.isOnAgreementStep()
    private fun isKycCompleted(): Boolean = kycService.isBaseFillPassed()

    // endregion Kyc helpers

    private var swipeBackEnabled: Boolean = false
}
