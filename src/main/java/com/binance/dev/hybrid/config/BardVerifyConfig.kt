package com.binance.dev.hybrid.config

/**
 * Whether Bard pages check their URL against the verified and third-party host lists. Each web
 * screen sets it for the page it opens (BardActivity from its "bundle_web_check_verify_list" extra,
 * on by default); the URL rules read it.
 */
object BardVerifyConfig {

    @Volatile
    private var checkVerifyList = true

    fun setCheckVerifyList(check: Boolean) {
        checkVerifyList = check
    }

    /** BardActivity: verify the URL before loading it. */
    fun isEnabled(): Boolean = checkVerifyList

    /** VerifiedListRule / WhiteListRule: match the host against their lists. */
    fun checkVerifyEnable(): Boolean = checkVerifyList
}
