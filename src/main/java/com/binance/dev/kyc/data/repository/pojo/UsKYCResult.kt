/*
 * Pairs a qrCode string with a message under fixed Gson names, with a hand-written Parcelable that
 * writes qrCode and then message.
 */
package com.binance.dev.kyc.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UsKYCResult(
    @Expose
    @SerializedName("qrCode")
    var qrCode: String = "",
    @Expose
    @SerializedName("message")
    var message: String = ""
): Parcelable {
    /**
     * Reads qrCode and then message, matching writeToParcel's order, and a null read becomes an
     * empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(qrCode)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it and rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UsKYCResult> {
        override fun createFromParcel(parcel: Parcel): UsKYCResult {
            return UsKYCResult(parcel)
        }

        override fun newArray(size: Int): Array<UsKYCResult?> {
            return arrayOfNulls(size)
        }
    }
}
