/*
 * Holds the body of a push feedback report; Gson writes each field under its annotated key, so
 * pushTraceId and pushChannel go out in snake_case.
 */
package com.binance.dev.pushreport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PushFeedBackParam(
    @SerializedName("action")
    @Expose
    val action: String,
    @SerializedName("deviceId")
    @Expose
    val deviceId: String,
    @SerializedName("msgId")
    @Expose
    val msgId: String,
    @SerializedName("push_trace_id")
    @Expose
    val pushTraceId: String,
    @SerializedName("push_channel")
    @Expose
    val pushChannel: String,
)
