/*
 * Implements the KYC service by reading the status bean last published by KycStatusRefresher
 * through DataCentral and turning it into a KYCLevel and step flags. The tryAuth methods gate a
 * feature in a fixed order: an optional 2FA check, then a pending-upgrade tip, then a verify
 * prompt. They return true only when none of these dialogs was needed. Each dialog's dismiss-style
 * button runs the caller's laterAction, so false tells the caller to wait for the user. The intent
 * builders all target UserKYCTransitionActivity and differ only in the scenario extra.
 */
package com.binance.dev.kyc.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.binance.datacentral.DataCentral
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.kyc.R
import com.binance.dev.kyc.UserKYCTransitionActivity
import com.binance.dev.kyc.api.KYCLevel
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.model.getLevelStatusText
import com.binance.dev.kyc.model.getStatusTip
import com.binance.dev.kyc.model.isAnyStepRefused
import com.binance.dev.kyc.model.isBaseFillPassed
import com.binance.dev.kyc.model.isLevelPending
import com.binance.dev.kyc.model.isMobileBound
import com.binance.dev.kyc.model.isOnAddressStep
import com.binance.dev.kyc.model.isOnAgreementStep
import com.binance.dev.kyc.model.isOnAnyStep
import com.binance.dev.kyc.model.isOnBaseStep
import com.binance.dev.kyc.model.isOnIxrerexStep
import com.binance.dev.kyc.model.toKycLevel
import com.binance.dev.kyc.status.UsKycStatusResource
import com.binance.launcher.api.LauncherApi
import com.components.basic.dialogs.BncCommonDialog
import module.core.service.api.ServiceLocator

class UsKycApiServiceImpl : KycApiService {

    /**
     * 2FA弹框
     */
    private var twoFaCheckDialog: BncCommonDialog? = null
    /**
     * Like the other two dialog fields, it keeps the last shown dialog so a new request can check
     * whether that one is still on screen.
     */
    private var verifyDialog: BncCommonDialog? = null
    private var pendingTipDialog: BncCommonDialog? = null

    /**
     * Null when getOrCreate returns null or the resource has no value yet; the callers below then
     * fall back to UNDO, false or an empty string.
     */
    private fun getCurrentStatusBean(): USNewKYCStatusBean? {
        val resourceClass = getKycFragmentClass()
        val dataCentral = DataCentral.instance
        dataCentral.ensureInitialized()
        return dataCentral.getOrCreate(resourceClass)?.getCurrentValue()
    }

    /**
     * Each failing check shows its own dialog and returns false at once, so at most one dialog
     * appears per call; true means the level is FIAT or higher and 2FA passed if it was requested.
     */
    override fun tryAuthKycFiat(
        needVerify2FA: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        laterAction: () -> Unit
    ): Boolean {
        // 2FA验证
        if (needVerify2FA && !quickAuth2FA(fragmentManager, activity, laterAction)) return false

        // KYC升级进度
        if (!(isFiatOrAbove() || !isAdvanceLevel() && !isBasicLevel() && !isUndoLevel())) {
            // Reached when the level is below FIAT and equals UNDO, BASIC or ADVANCE with
            // isLevelPending true; for example, BASIC with a pending upgrade shows this tip.
            showPendingTipDialog(laterAction, fragmentManager)
            return false
        }

        // 足够的kyc权限
        if (!isFiatOrAbove()) {
            // Reached when the level is below FIAT with no pending upgrade, for example BASIC not
            // pending; the dialog's verify button opens the fiat flow.
            showVerifyDialog(activity, laterAction, fragmentManager)
            return false
        }

        return true
    }

    override fun tryAuthKycAdvance(
        needVerify2FA: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        laterAction: () -> Unit
    ): Boolean {
        // 2FA验证
        if (needVerify2FA && !quickAuth2FA(fragmentManager, activity, laterAction)) return false

        // KYC升级进度
        if (!(isAdvanceOrAbove() || !isBasicLevel() && !isUndoLevel())) {
            // Shown when the level is below ADVANCE and is UNDO or BASIC with a pending upgrade;
            // unlike the fiat check, a pending ADVANCE is not tested here.
            showPendingTipDialog(laterAction, fragmentManager)
            return false
        }

        // 足够的kyc权限
        if (!isAdvanceOrAbove()) {
            // For example, BASIC not pending lands here; the verify button still starts
            // getKycFiatIntent, as in every path that uses showVerifyDialog.
            showVerifyDialog(activity, laterAction, fragmentManager)
            return false
        }

        return true
    }

    override fun tryAuthKycBasic(
        needVerify2FA: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        laterAction: () -> Unit
    ): Boolean {
        // 2FA验证
        if (needVerify2FA && !quickAuth2FA(fragmentManager, activity, laterAction)) return false

        // KYC升级进度
        if (isUndoLevel()) {
            // Only UNDO with a pending upgrade shows the tip; a pending BASIC goes on to the next
            // check and passes it.
            showPendingTipDialog(laterAction, fragmentManager)
            return false
        }

        // 足够的kyc权限
        if (!isBasicLevelOrAbove()) {
            // The comparison is on KYCLevel.value, so any level whose value is at least BASIC's
            // passes.
            showVerifyDialog(activity, laterAction, fragmentManager)
            return false
        }

        return true
    }

    override fun checkKycBasicOrAdvanceCombine(
        needVerify2FA: Boolean,
        checkAdvance: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        basicCancelAction: () -> Unit,
        advanceCancelAction: () -> Unit
    ): Boolean {
        // The advance path is given advanceCancelAction as its later action.
        if(checkAdvance){
            return tryAuthKycAdvance(needVerify2FA, fragmentManager, activity, advanceCancelAction)
        }else{
            return tryAuthKycBasic(needVerify2FA, fragmentManager, activity, basicCancelAction)
        }
    }

    /**
     * Sets no bundle_scenario_type extra, unlike the four builders below.
     */
    override fun getKycLaunchIntent(context: Context): Intent {
        return Intent(context, UserKYCTransitionActivity::class.java)
    }


    override fun getKycIntent(context: Context): Intent {
        val intent = Intent(context, UserKYCTransitionActivity::class.java)
        // The builders differ only in this extra: 0 here, 1 for advance, -1 for review and 2 for
        // fiat.
        intent.putExtra("bundle_scenario_type", 0)
        return intent
    }

    override fun getKycAdvanceIntent(context: Context): Intent {
        val intent = Intent(context, UserKYCTransitionActivity::class.java)
        intent.putExtra("bundle_scenario_type", 1)
        return intent
    }

    override fun getKycReviewIntent(context: Context): Intent {
        val intent = Intent(context, UserKYCTransitionActivity::class.java)
        intent.putExtra("bundle_scenario_type", -1)
        return intent
    }

    override fun getKycFiatIntent(context: Context): Intent {
        val intent = Intent(context, UserKYCTransitionActivity::class.java)
        intent.putExtra("bundle_scenario_type", 2)
        return intent
    }

    override fun reset() {
        // Passes KycStatusRefresher's class to clearViewModel. It is the same class that
        // getKycFragmentClass returns and getCurrentStatusBean reads through.
        clearViewModel(KycStatusRefresher::class.java)
    }

    override fun getKycStatusDisplay(
        context: Context,
        bean: USNewKYCStatusBean
    ): Pair<String, Int> {
        return bean.getLevelStatusText(context)
    }

    override fun parseKycLevel(bean: USNewKYCStatusBean): KYCLevel {
        return bean?.toKycLevel() ?: KYCLevel.UNDO
    }

    /**
     * Goes through getCurrentLevel, which substitutes UNDO when no status bean is available.
     */
    override fun isBasicLevelOrAbove(): Boolean = getCurrentLevel().value >= KYCLevel.BASIC.value

    override fun getKycFragmentClass(): Class<out UsKycStatusResource> {
        return KycStatusRefresher::class.java
    }

    override fun getStatusTip(context: Context): String {
        // Returns an empty string when no status bean is available.
        return getCurrentStatusBean()?.getStatusTip(context) ?: ""
    }

    override fun isBaseFillPassed(): Boolean = getCurrentStatusBean()?.isBaseFillPassed() ?: false

    override fun isMobileBound(): Boolean = getCurrentStatusBean()?.isMobileBound() ?: false

    override fun isOnAddressStep(): Boolean = getCurrentStatusBean()?.isOnAddressStep() ?: false

    override fun isOnAgreementStep(): Boolean = getCurrentStatusBean()?.isOnAgreementStep() ?: false

    /**
     * Unlike its neighbours, hands the possibly null bean straight to isLevelPending instead of
     * defaulting to false.
     */
    override fun isLevelPending(): Boolean = getCurrentStatusBean().isLevelPending()

    override fun isOnIxrerexStep(): Boolean = getCurrentStatusBean()?.isOnIxrerexStep() ?: false

    override fun isAnyStepRefused(): Boolean = getCurrentStatusBean()?.isAnyStepRefused() ?: false

    override fun isOnAnyStep(): Boolean = getCurrentStatusBean()?.isOnAnyStep() ?: false

    override fun isOnBaseStep(): Boolean = getCurrentStatusBean()?.isOnBaseStep() ?: false

    fun isAdvanceOrAbove(): Boolean = getCurrentLevel().value >= KYCLevel.ADVANCE.value

    /**
     * The three exact-level checks here require both an equal level value and a pending upgrade;
     * the tryAuth methods use them to pick the pending tip over the verify prompt.
     */
    fun isUndoLevel(): Boolean =
        getCurrentLevel().value == KYCLevel.UNDO.value && getCurrentStatusBean().isLevelPending()

    fun isFiatOrAbove(): Boolean = getCurrentLevel().value >= KYCLevel.FIAT.value

    fun isAdvanceLevel(): Boolean =
        getCurrentLevel().value == KYCLevel.ADVANCE.value && getCurrentStatusBean().isLevelPending()

    /**
     * Every level check in this class goes through here, so a missing bean counts as UNDO.
     */
    fun getCurrentLevel(): KYCLevel = getCurrentStatusBean()?.toKycLevel() ?: KYCLevel.UNDO

    fun isBasicLevel(): Boolean =
        getCurrentLevel().value == KYCLevel.BASIC.value && getCurrentStatusBean().isLevelPending()

    /**
     * 2FA验证
     */
    override fun quickAuth2FA(
        fragmentManager: FragmentManager,
        activity: Activity,
        laterAction: () -> Unit
    ): Boolean {
        // Only the 2FA state is checked; without 2FA, the dialog's enable button opens the
        // security screen and the call reports false.
        if (!ServiceLocator.getService(LauncherApi::class.java).isLauncherFlagEnabled()) {
            show2FaCheckDialog(laterAction, activity, fragmentManager)
            return false
        }
        return true
    }

    private fun show2FaCheckDialog(laterAction: () -> Unit, activity: Activity, fragmentManager: FragmentManager) {
        // Drops the request while the previous 2FA dialog is still showing, so repeated calls do
        // not stack dialogs; otherwise the field is replaced with a new dialog.
        if (twoFaCheckDialog?.dialog?.isShowing == true) return
        twoFaCheckDialog = BncCommonDialog(
            AppInfo.instance.getString(R.string.two_fa_check_title),
            AppInfo.instance.getString(R.string.two_fa_check_subtitle),
            AppInfo.instance.getString(R.string.action_not_now),
            AppInfo.instance.getString(R.string.action_enable),
            { laterAction.invoke() },
            {
                // The launcher service is looked up when the button is clicked, not when the
                // dialog is built.
                val launcherApi = ServiceLocator.getService(LauncherApi::class.java)
                launcherApi.openSecurity(activity)
            }
        ).apply { setRightBtnColor(R.color.grey_0) }
        twoFaCheckDialog!!.show(fragmentManager, "twoFaCheckDialog")
    }

    private fun showVerifyDialog(activity: Activity, laterAction: () -> Unit, fragmentManager: FragmentManager) {
        if (verifyDialog?.dialog?.isShowing == true) return
        verifyDialog = BncCommonDialog(
            AppInfo.instance.getString(R.string.fiat_quick_check_title),
            AppInfo.instance.getString(R.string.fiat_quick_check_subtitle),
            AppInfo.instance.getString(R.string.action_later),
            AppInfo.instance.getString(R.string.action_verify_now),
            { laterAction.invoke() },
            {
                // KycApiService is fetched from ServiceLocator at click time, and only the fiat
                // scenario is started, whichever tryAuth method showed this dialog.
                val service = ServiceLocator.getService(KycApiService::class.java)
                activity.startActivity(service.getKycFiatIntent(activity))
            }
        ).apply { setRightBtnColor(R.color.grey_0) }
        verifyDialog!!.show(fragmentManager, "verifyDialog")
    }

    private fun showPendingTipDialog(laterAction: () -> Unit, fragmentManager: FragmentManager) {
        if (pendingTipDialog?.dialog?.isShowing == true) return
        // Only the right button is set, and it runs laterAction, the same callback the other
        // dialogs put on their left button.
        pendingTipDialog = BncCommonDialog(
            AppInfo.instance.getString(R.string.kyc_verification_pending_title),
            AppInfo.instance.getString(R.string.kyc_verification_pending_content),
            rightButtonText = AppInfo.instance.getString(R.string.kyc_verification_pending_ok),
            rightClickListener = { laterAction.invoke() }
        ).apply { setRightBtnColor(R.color.grey_0) }
        pendingTipDialog!!.show(fragmentManager, "pendingTipDialog")
    }
}
