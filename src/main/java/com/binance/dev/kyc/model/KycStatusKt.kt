/*
 * Turns a possibly null USNewKYCStatusBean into a KYCLevel, display text, tips and booleans. A
 * null bean is treated as unverified: level UNDO, every check false and the generic error tip.
 * Step checks compare nextStep with the step strings of NextStep. A status counts as passed or
 * refused only when it equals "PASS" or "REFUSED" exactly, and the private isBlank helper lets
 * these checks accept null strings.
 */
package com.binance.dev.kyc.model

import android.content.Context
import com.binance.dev.kyc.R
import com.binance.dev.kyc.api.KYCLevel
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.data.repository.pojo.NextStep

/**
 * Returns raw unless it is empty or only whitespace, in which case the kyc_error_tip resource is
 * used instead.
 */
fun ensureErrorTip(raw: String, context: Context): String = if (raw.isBlank()) {
    context.resources.getString(R.string.kyc_error_tip)
} else raw


/**
 * Unknown numbers such as 5 fall back to UNDO, the same result as a null bean, while -1 maps to
 * UNDEFINE.
 */
fun USNewKYCStatusBean?.toKycLevel(): KYCLevel {
    if (this != null) {
        return when (this.kycLevel) {
            1 -> KYCLevel.BASIC
            2 -> KYCLevel.ADVANCE
            0 -> KYCLevel.UNDO
            -1 -> KYCLevel.UNDEFINE
            3 -> KYCLevel.FIAT
            else -> KYCLevel.UNDO
        }
    }
    return KYCLevel.UNDO
}

/**
 * FIAT is checked before pending, so a FIAT bean is always "verified" with 17. A pending bean gets
 * 0, and anything else, including null, is "unverified" with 16.
 */
fun USNewKYCStatusBean?.getLevelStatusText(context: Context): Pair<String, Int> = if (this != null) {
    when {
        this.toKycLevel() == KYCLevel.FIAT -> Pair(context.resources.getString(R.string.kyc_level_verified), 17)
        this.isLevelPending() -> Pair(context.resources.getString(R.string.kyc_level_pending), 0)
        else -> Pair(context.resources.getString(R.string.kyc_level_unverified), 16)
    }
} else {
    Pair(context.resources.getString(R.string.kyc_level_unverified), 16)
}

fun USNewKYCStatusBean?.isMobileBound(): Boolean {
    return if (this != null) {
        return this.bindMobileStatus.isPassed()
    } else false
}

/**
 * The match is case sensitive, so "pass" gives false.
 */
private fun String?.isPassed(): Boolean {
    return if (this.isBlank()) {
        false
    } else {
        this == "PASS"
    }
}

fun USNewKYCStatusBean?.isLevelPending(): Boolean {
    return if (this != null) {
        // Pending needs a level value from UNDO up to, but not including, FIAT, with no next step.
        // A bean still waiting on a step is therefore not pending.
        this.toKycLevel().value >= KYCLevel.UNDO.value && this.toKycLevel().value < KYCLevel.FIAT.value && this.nextStep.isBlank()
    } else false
}

private fun String?.isRefused(): Boolean {
    return if (this.isBlank()) {
        false
    } else {
        this == "REFUSED"
    }
}

private fun String?.isBlank(): Boolean {
    return if (this == null) {
        true
    } else {
        // Seen as a CharSequence so the call goes to kotlin.text rather than back to this helper.
        (this as CharSequence).isBlank()
    }
}

fun USNewKYCStatusBean?.isAnyStepRefused(): Boolean {
    return if (this != null) {
        // Since && binds tighter than ||, each pair is one case: this is true only when the step
        // that nextStep names has its own status REFUSED. A refused status on some other step is
        // ignored.
        this.nextStep == NextStep.BaseStep.step && this.baseFillStatus.isRefused() || this.nextStep == NextStep.AgreementStep.step && this.agreementStatus.isRefused()
                || this.nextStep == NextStep.IxrerexStep.step && this.ixrerexStatus.isRefused() || this.nextStep == NextStep.AddressStep.step && this.addressStatus.isRefused()
    } else false
}

/**
 * True when nextStep names any of the four known steps; other or blank values give false.
 */
fun USNewKYCStatusBean?.isOnAnyStep(): Boolean {
    return if (this != null) {
        this.isOnBaseStep() || this.isOnAgreementStep() ||
                this.isOnIxrerexStep() || this.isOnAddressStep()
    } else false
}

fun USNewKYCStatusBean?.isOnAgreementStep(): Boolean {
    return if (this != null) {
        this.nextStep == NextStep.AgreementStep.step
    } else false
}

fun USNewKYCStatusBean?.isOnBaseStep(): Boolean {
    return if (this != null) {
        this.nextStep == NextStep.BaseStep.step
    } else false
}

fun USNewKYCStatusBean?.isOnIxrerexStep(): Boolean {
    return if (this != null) {
        this.nextStep == NextStep.IxrerexStep.step
    } else false
}

fun USNewKYCStatusBean?.isOnAddressStep(): Boolean {
    return if (this != null) {
        this.nextStep == NextStep.AddressStep.step
    } else false
}

fun USNewKYCStatusBean?.isBaseFillPassed(): Boolean {
    return if (this != null) {
        this.baseFillStatus.isPassed()
    } else false
}

/**
 * Checks the steps in the same order as isAnyStepRefused and returns the tips of the refused
 * current step. Blank tips, or no refused step, fall back to the generic kyc_error_tip.
 */
fun USNewKYCStatusBean?.getStatusTip(context: Context): String {
    return if (this != null) {
        when {
            this.nextStep == NextStep.BaseStep.step && this.baseFillStatus.isRefused() -> ensureErrorTip(this.baseFillTips, context)
            this.nextStep == NextStep.AgreementStep.step && this.agreementStatus.isRefused() -> ensureErrorTip(this.agreementTips, context)
            this.nextStep == NextStep.IxrerexStep.step && this.ixrerexStatus.isRefused() -> ensureErrorTip(this.ixrerexTips, context)
            this.nextStep == NextStep.AddressStep.step && this.addressStatus.isRefused() -> ensureErrorTip(this.addressTips, context)
            else -> ensureErrorTip("", context)
        }
    } else ensureErrorTip("", context)
}
