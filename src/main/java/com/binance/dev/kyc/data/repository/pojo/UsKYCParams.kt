/*
 * Bundles the values for a KYC request (key, secret, sub-status, merchant and user references, and
 * an optional callback) under fixed Gson names, with a hand-written Parcelable implementation.
 * writeToParcel writes the six fields in a set order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.binance.dev.kyc.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UsKYCParams(
    @Expose
    @SerializedName("apiKey")
    var apiKey: String = "",
    @Expose
    @SerializedName("apiSecret")
    var apiSecret: String = "",
    @Expose
    @SerializedName("kycSubStatus")
    var kycSubStatus: String = "",
    @Expose
    @SerializedName("merchantReference")
    var merchantReference: String = "",
    @Expose
    @SerializedName("userReference")
    var userReference: String = "",
    @Expose
    @SerializedName("callBack")
    var callBack: String? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, and any null read becomes an
     * empty string, so a null callBack comes back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?: "",
        parcel.readString()?: "",
        parcel.readString()?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * This order is the parcel format, so adding or reordering a field needs the same change in
     * the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apiKey)
        parcel.writeString(apiSecret)
        parcel.writeString(kycSubStatus)
        parcel.writeString(merchantReference)
        parcel.writeString(userReference)
        parcel.writeString(callBack)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator by the name CREATOR to rebuild instances, and newArray returns an
     * all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<UsKYCParams> {
        override fun createFromParcel(parcel: Parcel): UsKYCParams {
            return UsKYCParams(parcel)
        }

        override fun newArray(size: Int): Array<UsKYCParams?> {
            return arrayOfNulls(size)
        }
    }
}
