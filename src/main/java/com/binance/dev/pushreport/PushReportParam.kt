/*
 * Describes a device registration report as nested Gson data. The top level carries device, OS and
 * network facts, Channels wraps the single Jiguang token entry, and Extra carries platform flags.
 * @SerializedName fixes each JSON key, so renaming a property leaves the wire format unchanged.
 */
package com.binance.dev.pushreport

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PushReportParam(
    @SerializedName("action")
    @Expose
    val action: String,
    @SerializedName("brand")
    @Expose
    val brand: String,
    @SerializedName("channels")
    @Expose
    val channels: Channels,
    @SerializedName("deviceId")
    @Expose
    val deviceId: String,
    @SerializedName("extra")
    @Expose
    val extra: Extra,
    @SerializedName("model")
    @Expose
    val model: String,
    @SerializedName("networkType")
    @Expose
    val networkType: String,
    @SerializedName("osVersion")
    @Expose
    val osVersion: String,
    @SerializedName("sysNtSwitch")
    @Expose
    val sysNtSwitch: Boolean,
) {
    data class Channels(
        @SerializedName("jiguang")
        @Expose
        val jiguang: Jiguang,
    ) {
        /**
         * Holds one push channel's token with its SDK version and order; PushReporter builds it
         * with order 0.
         */
        data class Jiguang(
            @SerializedName("deviceToken")
            @Expose
            val deviceToken: String,
            @SerializedName("sdkVersion")
            @Expose
            val sdkVersion: String, // 3.7.1
            @SerializedName("order")
            @Expose
            val order: Int,
        )
    }

    data class Extra(
        @SerializedName("iosBundleId")
        @Expose
        val iosBundleId: String,
        @SerializedName("isGooglePlayApp")
        @Expose
        val isGooglePlayApp: Boolean,
    )
}
