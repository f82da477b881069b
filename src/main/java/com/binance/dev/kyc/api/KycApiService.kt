package com.binance.dev.kyc.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.binance.dev.kyc.status.UsKycStatusResource

/**
 * KYC public API service interface
 */
interface KycApiService {
    
    // ==================== Status Check Methods ====================
    
    fun isBasicLevelOrAbove(): Boolean
    
    fun isAnyStepRefused(): Boolean
    
    fun isBaseFillPassed(): Boolean
    
    fun isOnAnyStep(): Boolean
    
    fun isOnIxrerexStep(): Boolean
    
    fun isOnAddressStep(): Boolean
    
    fun isOnAgreementStep(): Boolean
    
    fun isLevelPending(): Boolean
    
    fun isMobileBound(): Boolean
    
    fun isOnBaseStep(): Boolean
    
    // ==================== Intent Methods ====================
    
    fun getKycLaunchIntent(context: Context): Intent
    
    fun getKycIntent(context: Context): Intent
    
    fun getKycAdvanceIntent(context: Context): Intent
    
    fun getKycFiatIntent(context: Context): Intent
    
    fun getKycReviewIntent(context: Context): Intent
    
    // ==================== Auth Methods ====================
    
    fun tryAuthKycFiat(
        needVerify2FA: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        laterAction: () -> Unit = {}
    ): Boolean
    
    /**
     * As in the fiat and basic variants, laterAction defaults to an empty lambda, so callers may
     * omit it.
     */
    fun tryAuthKycAdvance(
        needVerify2FA: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        laterAction: () -> Unit = {}
    ): Boolean
    
    fun tryAuthKycBasic(
        needVerify2FA: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        laterAction: () -> Unit = {}
    ): Boolean
    
    /**
     * Takes a separate manual flag and success callback for the basic and advance levels. Both
     * callbacks default to no-ops.
     */
    fun checkKycBasicOrAdvanceCombine(
        needVerify2FA: Boolean,
        checkAdvance: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        basicCancelAction: () -> Unit = {},
        advanceCancelAction: () -> Unit = {}
    ): Boolean
    
    /**
     * Unlike the tryAuth methods, this takes no needVerify2FA flag.
     */
    fun quickAuth2FA(
        fragmentManager: FragmentManager,
        activity: Activity,
        laterAction: () -> Unit = {}
    ): Boolean
    
    // ==================== Data Methods ====================
    
    fun parseKycLevel(bean: USNewKYCStatusBean): KYCLevel
    
    /**
     * @return Pair of display text and an int value
     */
    fun getKycStatusDisplay(context: Context, bean: USNewKYCStatusBean): Pair<String, Int>
    
    /**
     * Takes only a context, unlike getKycStatusDisplay, which also needs a status bean.
     */
    fun getStatusTip(context: Context): String
    
    fun reset()
    
    // ==================== Fragment Related Methods ====================
    
    fun getKycFragmentClass(): Class<out UsKycStatusResource>
}
