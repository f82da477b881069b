package com.binance.dev.wallet.main

import androidx.annotation.IntDef

/**
 * Parameters of the withdrawal 2FA step (SendTwoFAAuthFragment.newInstance).
 */
object WithdrawAuthParams {
    /** Google and SMS tabs to switch between. */
    const val AUTH_SWITCHABLE = 0

    /** Google authenticator only. */
    const val AUTH_GOOGLE = 1

    /** SMS code only. */
    const val AUTH_SMS = 2

    /** Which 2FA fragment the step shows. */
    @IntDef(AUTH_SWITCHABLE, AUTH_GOOGLE, AUTH_SMS)
    @Retention(AnnotationRetention.SOURCE)
    annotation class AuthType
}
