/*
 * Holds the result of a wire deposit request as Gson reads it from JSON, and passes it between
 * Android components as a Parcelable. writeToParcel writes the ten nullable strings in declaration
 * order, then paymentStatus as a presence flag followed by its value. The creator reads them back
 * in the same order, so adding, removing or reordering a field means changing both methods
 * together.
 */
package com.binance.dev.wallet.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class WireDepositResultBean(
    @Expose
    @SerializedName("amount")
    var amount: String? = "",
    @Expose
    @SerializedName("email")
    var email: String? = "",
    @Expose
    @SerializedName("externalId")
    var externalId: String? = "",
    @Expose
    @SerializedName("mobile")
    var mobile: String? = "",
    @Expose
    @SerializedName("msg")
    var msg: String? = "",
    @Expose
    @SerializedName("objs")
    var objs: String? = "",
    @Expose
    @SerializedName("paymentId")
    var paymentId: String? = "",
    @Expose
    @SerializedName("publicKey")
    var publicKey: String? = "",
    @Expose
    @SerializedName("rows")
    var rows: String? = "",
    @Expose
    @SerializedName("userAccessToken")
    var userAccessToken: String? = "",
    @Expose
    @SerializedName("paymentStatus")
    var paymentStatus: Int? = -1
) : Parcelable {
    /**
     * Rebuilds the bean by position, so the ten readString calls must match the ten writeString
     * calls. readString returns null for a string written as null, so null strings survive the
     * round trip.
     */
    class WireDepositResultCreator : Parcelable.Creator<WireDepositResultBean> {
        override fun createFromParcel(parcel: Parcel): WireDepositResultBean {
            return WireDepositResultBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<WireDepositResultBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WireDepositResultBean> = WireDepositResultCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(amount)
        writeString(email)
        writeString(externalId)
        writeString(mobile)
        writeString(msg)
        writeString(objs)
        writeString(paymentId)
        writeString(publicKey)
        writeString(rows)
        writeString(userAccessToken)
        // Copies the mutable property into a local so the null check and the write use one value,
        // which lets Kotlin smart-cast it to Int.
        val currentStatus = paymentStatus
        // Status is written as a flag plus a value: paymentStatus = 3 writes 1 then 3, and null
        // writes only 0. On reading, a 0 flag gives null rather than the default -1.
        if (currentStatus != null) {
            writeInt(1)
            writeInt(currentStatus)
        } else {
            writeInt(0)
        }
    }
}
