package com.binance.dev.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * What the registration returns: the new user's id and the device it registered from.
 */
data class UserInfo(
    @SerializedName("userId")
    @Expose
    val userId: String = "",
    @SerializedName("deviceId")
    @Expose
    val deviceId: String = ""
)
