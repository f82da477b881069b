/*
 * Immutable record of one HTTP call's metrics: page, URL, codes, request and response sizes, and
 * per-phase timings. Gson serializes it with short JSON keys, and @Expose on every field keeps all
 * of them when Gson serializes only exposed fields.
 */
package com.binance.dev.metrics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * type defaults to "API", so callers may omit it, while every other field must be given. pageName,
 * url, protocol and connectIp are the only nullable fields.
 */
data class OkHttpDataExpose(
        // 事件类型
        @Expose @SerializedName("t")
        val type: String = "API",
        @Expose @SerializedName("d")
        val startTime: Long,
        // 界面名称
        @Expose @SerializedName("p")
        val pageName: String?,

        @Expose @SerializedName("u")
        val url: String?,
        @Expose @SerializedName("c")
        val code: Int,
        @Expose @SerializedName("s")
        val status: Int,
        @Expose @SerializedName("reqs")
        val requestSize: Long,
        @Expose @SerializedName("ress")
        val responseSize: Long,
        @Expose @SerializedName("ct")
        val costTime: Long,
        @Expose @SerializedName("dns")
        val dnsTime: Long,
        @Expose @SerializedName("con")
        val connectTime: Long,
        @Expose @SerializedName("tls")
        val tlsTime: Long,
        @Expose @SerializedName("reqh")
        val requestHeadersTime: Long,
        @Expose @SerializedName("reqb")
        val requestBodyTime: Long,
        @Expose @SerializedName("resh")
        val responseHeadersTime: Long,
        @Expose @SerializedName("resb")
        val responseBodyTime: Long,
        @Expose @SerializedName("h")
        val protocol: String?,
        // connectIp
        @Expose @SerializedName("i")
        val connectIp: String?
)
