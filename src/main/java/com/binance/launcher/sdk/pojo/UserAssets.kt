/*
 * User asset totals from JSON. totalInUSDValue is read from the key totalToBtcValue, and the two
 * daily-change fields lack @Expose.
 */
package com.binance.launcher.sdk.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserAssets(
    @Expose
    @SerializedName("totalToBtcValue")
    val totalInUSDValue: String = "",
    @Expose
    @SerializedName("details")
    var assets: ArrayList<Asset> = ArrayList(),
    val dailyChangeAmount: Double? = null,
    val dailyChangePercentage: Double? = null
)
