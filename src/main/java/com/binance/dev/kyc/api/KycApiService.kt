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
    
    fun isKycFeatureOn(): Boolean
    
    fun isKycAuthenticated(): Boolean
    
    fun isKycVerified(): Boolean
    
    fun isKycFormRequired(): Boolean
    
    fun isKycAuthRequired(): Boolean
    
    fun isKycBasicDone(): Boolean
    
    fun isKycSubmitted(): Boolean
    
    fun isKycRejected(): Boolean
    
    fun isKycPending(): Boolean
    
    fun isKycReviewing(): Boolean
    
    // ==================== Intent Methods ====================
    
    fun getKycLaunchIntent(context: Context): Intent
    
    fun getKycIntent(context: Context): Intent
    
    fun getKycAdvanceIntent(context: Context): Intent
    
    fun getKycFiatIntent(context: Context): Intent
    
    fun getKycReviewIntent(context: Context): Intent
    
    // ==================== Auth Methods ====================
    
    fun tryAuthKycFiat(
        needManual: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        onSuccess: () -> Unit = {}
    ): Boolean
    
    /**
     * As in the fiat and basic variants, onSuccess defaults to an empty lambda, so callers may
     * omit it.
     */
    fun tryAuthKycAdvance(
        needManual: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        onSuccess: () -> Unit = {}
    ): Boolean
    
    fun tryAuthKycBasic(
        needManual: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        onSuccess: () -> Unit = {}
    ): Boolean
    
    /**
     * Takes a separate manual flag and success callback for the basic and advance levels. Both
     * callbacks default to no-ops.
     */
    fun checkKycBasicOrAdvanceCombine(
        needManualBasic: Boolean,
        needManualAdvance: Boolean,
        fragmentManager: FragmentManager,
        activity: Activity,
        onBasicSuccess: () -> Unit = {},
        onAdvanceSuccess: () -> Unit = {}
    ): Boolean
    
    /**
     * Unlike the tryAuth methods, this takes no needManual flag.
     */
    fun quickAuth2FA(
        fragmentManager: FragmentManager,
        activity: Activity,
        onSuccess: () -> Unit = {}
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
    fun getKycStatusText(context: Context): String
    
    fun reset()
    
    // ==================== Fragment Related Methods ====================
    
    fun getKycFragmentClass(): Class<out UsKycStatusResource>
}
