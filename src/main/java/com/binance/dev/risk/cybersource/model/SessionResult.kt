/*
 * Holds one session identifier string, empty by default, exposed to Gson.
 */
package com.binance.dev.risk.cybersource.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
data class SessionResult(
    @Expose
    var fingerSessionId:String = "")
