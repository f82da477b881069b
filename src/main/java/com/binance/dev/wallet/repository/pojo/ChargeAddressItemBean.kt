/*
 * Gson model for one rail's settings. It covers the minimum charge amount, its step and daily
 * limit, the minimum withdrawal and per-time withdrawal limit, and rail and platform fees, each
 * given as rate, fixed, minimum and maximum values. Every value is kept as a string, so callers
 * must parse any numbers themselves.
 */
package com.binance.dev.wallet.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call.
 * That is what keeps the empty-string defaults for keys absent from the JSON.
 */
data class ChargeAddressItemBean constructor(
    @SerializedName("railCode")
    @Expose
    val railCode: String = "",
    @SerializedName("minChargeAmount")
    @Expose
    val minChargeAmount: String = "",
    @SerializedName("chargeLimitPerDay")
    @Expose
    val chargeLimitPerDay: String = "",
    @SerializedName("minChargeAmountStep")
    @Expose
    val minChargeAmountStep: String = "",
    @SerializedName("minWithdrawAmount")
    @Expose
    val minWithdrawAmount: String = "",
    @SerializedName("railFeeRate")
    @Expose
    val railFeeRate: String = "",
    @SerializedName("railFeeFixValue")
    @Expose
    val railFeeFixValue: String = "",
    @SerializedName("railFeeMinValue")
    @Expose
    val railFeeMinValue: String = "",
    @SerializedName("railFeeMaxValue")
    @Expose
    val railFeeMaxValue: String = "",
    @SerializedName("platformFeeRate")
    @Expose
    val platformFeeRate: String = "",
    @SerializedName("platformFeeFixValue")
    @Expose
    val platformFeeFixValue: String = "",
    @SerializedName("platformFeeMinValue")
    @Expose
    val platformFeeMinValue: String = "",
    @SerializedName("platformFeeMaxValue")
    @Expose
    val platformFeeMaxValue: String = "",
    @SerializedName("withdrawLimitPerTime")
    @Expose
    val withdrawLimitPerTime: String = "",
    @SerializedName("mode")
    @Expose
    val mode: String = "",
)
