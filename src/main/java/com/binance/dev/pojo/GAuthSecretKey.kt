/*
 * QR code and secret key pair from the API, parsed by Gson and made Parcelable, with the companion
 * object serving as the CREATOR. Both fields are mutable vars.
 */
package com.binance.dev.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GAuthSecretKey(
        @SerializedName("qrcode")
        @Expose
        var qrcode: String = "",
        @SerializedName("secretKey")
        @Expose
        var secretKey: String = ""
)	: Parcelable {
    /**
     * Reads qrcode and then secretKey, mirroring writeToParcel; a null read becomes an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    /**
     * A null destination writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(qrcode)
        dest?.writeString(secretKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GAuthSecretKey> {
        override fun createFromParcel(parcel: Parcel): GAuthSecretKey {
            return GAuthSecretKey(parcel)
        }

        override fun newArray(size: Int): Array<GAuthSecretKey?> {
            return arrayOfNulls(size)
        }
    }
}
