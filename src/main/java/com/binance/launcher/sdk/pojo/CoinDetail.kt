package com.binance.launcher.sdk.pojo

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Details of one coin (asset/get): whether deposits and withdrawals are open, the tips shown when
 * they are not, the withdraw step and minimum, and whether the deposit address can be reset.
 */
@Parcelize
data class CoinDetail(
    @SerializedName("assetCode") @Expose var assetCode: String = "",
    @SerializedName("enableCharge") @Expose var enableCharge: Boolean = false,
    @SerializedName("enableWithdraw") @Expose var enableWithdraw: Boolean = false,
    @SerializedName("depositTipCn") @Expose var depositTipCn: String? = null,
    @SerializedName("depositTipEn") @Expose var depositTipEn: String? = null,
    @SerializedName("minProductWithdraw") @Expose var minProductWithdraw: String = "",
    @SerializedName("withdrawIntegerMultiple") @Expose var withdrawIntegerMultiple: String = "",
    @SerializedName("resetAddressStatus") @Expose var resetAddressStatus: Boolean = false
) : Parcelable
