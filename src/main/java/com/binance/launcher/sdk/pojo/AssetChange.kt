/*
 * Amount and percentage parsed from JSON. The setters are private, so only Gson reflection or this
 * class can set them.
 */
package com.binance.launcher.sdk.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AssetChange {
    @Expose
    @SerializedName("amount")
    var amount: Double? = null
        private set

    @Expose
    @SerializedName("percentage")
    var percentage: Double? = null
        private set
}
