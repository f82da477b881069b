package com.binance.launcher.sdk.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A deposit address with its memo/tag ("" when the chain needs none).
 */
data class AddressUS(
    @SerializedName("address") @Expose var address: String = "",
    @SerializedName("tag") @Expose var tag: String = ""
)
