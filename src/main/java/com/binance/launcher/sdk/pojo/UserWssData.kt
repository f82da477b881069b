/*
 * Holds key, keyGenTime and wssUrl; isKeyOrUrlBlank is true if key or wssUrl is empty or
 * whitespace only.
 */
package com.binance.launcher.sdk.pojo

data class UserWssData(
        var keyGenTime: Long = 0L,
        var key: String = "",
        var wssUrl: String = ""
) {
    fun isKeyOrUrlBlank(): Boolean {
        return key.isBlank() || wssUrl.isBlank()
    }
}
