/*
 * Carries the BTC-valued asset total and whether any 2FA is enabled, with Gson names for both
 * fields and a custom string form.
 */
package com.binance.dev.activities.main

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class User2FABean(
    @Expose
        /*资产总计*/
    @SerializedName("totalToBtcValue")
    val totalInUSDValue: String = "0",
    @Expose
    @SerializedName("isEnabled2FA")
    val isEnabled2FA: Boolean = false
) {
    override fun toString(): String {
        return "User2FADialogBean(totalInUSDValue=$totalInUSDValue, isEnabled2FA=$isEnabled2FA)"
    }
}
