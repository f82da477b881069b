package com.binance.dev.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * What the email-code sign-in (registerConfirmForNewProcess) returns: the new session token and
 * the user it belongs to.
 */
data class SessionInfo(
    @SerializedName("token")
    @Expose
    val token: String? = null,
    @SerializedName("userId")
    @Expose
    val userId: String? = null
)
