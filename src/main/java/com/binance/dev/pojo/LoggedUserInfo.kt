package com.binance.dev.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The signed-in user as handed to web pages: user id, email and KYC (trade) level. */
data class LoggedUserInfo(
    @SerializedName("uid")
    @Expose
    val uid: String,
    @SerializedName("email")
    @Expose
    val email: String,
    @SerializedName("kycLevel")
    @Expose
    val kycLevel: String
)
