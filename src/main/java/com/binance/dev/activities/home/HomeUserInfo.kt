/*
 * Holds the home header's account summary for Gson mapping and Parcel transport. Every parameter
 * has a default, so the class can be built empty, as HomeData does for its header. writeToParcel
 * and CREATOR move the six fields in one fixed order.
 */
package com.binance.dev.activities.home

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class HomeUserInfo(
    @Expose
    @SerializedName("status")
    var status: String = "",
    @Expose
    @SerializedName("totalAsset")
    var totalAsset: String = "0",
    @Expose
    @SerializedName("changeAmount")
    var changeAmount: Double = 0.0,
    @Expose
    @SerializedName("percentage")
    var percentage: Double = 0.0,
    @Expose
    @SerializedName("range")
    var range: String = "",
    @Expose
    @SerializedName("eyeOpen")
    var eyeOpen: Boolean = true
) : Parcelable {
    /**
     * The class itself never compares status against these strings, so any status value that
     * arrives from JSON or a parcel is kept as given.
     */
    companion object {
        const val STATUS_NOT_LOGIN = "NOT_LOGIN"
        const val STATUS_HAS_BALANCE = "HAS_BALANCE"
        const val STATUS_COMPLETE_IDENTITY = "TWO_FA_ENABLE_AND_KCY_1_2_PASS"
        const val STATUS_KYC_PENDING = "TWO_FA_ENABLE_AND_KYC_REVIEW"
        const val STATUS_POA_PENDING = "TWO_FA_ENABLE_AND_POA_REVIEW"
        const val STATUS_ADD_PAYMENT_METHOD = "KYC_PASS_AND_NO_PAY_METHOD"
        const val STATUS_NEED_POA = "TWO_FA_ENABLE_AND_NEED_POA"
        const val STATUS_BUY_CRYPTO = "KYC_PASS_AND_HAS_PAY_METHOD"
        const val STATUS_VERIFY_IDENTITY = "TWO_FA_ENABLE_AND_NO_KYC"
        const val STATUS_TWO_FA_SMS_DISABLE = "TWO_FA_DISABLE"

        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeUserInfo> {
            override fun createFromParcel(parcel: Parcel): HomeUserInfo =
                HomeUserInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<HomeUserInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        with(parcel) {
            writeString(status)
            writeString(totalAsset)
            writeDouble(changeAmount)
            writeDouble(percentage)
            writeString(range)
            // The Boolean is stored as an int: true writes 1 and false writes 0, and the reader
            // turns any nonzero value back into true.
            writeInt(if (eyeOpen) 1 else 0)
        }
    }
}
