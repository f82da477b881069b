package com.binance.launcher.sdk.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer of a withdraw application: the id of the new withdrawal.
 */
data class Withdraw(
    @SerializedName("id") @Expose var id: String = ""
)
