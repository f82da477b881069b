/*
 * Holds one asset's balance figures, read from JSON by Gson, and lets Android pass them between
 * components through a Parcel. writeToParcel stores the fields in a fixed order, and
 * AssetParcelCreator reads them back in that same order and rebuilds the object through the
 * constructor. CREATOR exposes that creator to the framework. totalAmount has no Gson annotations
 * but is still written to and read from the parcel.
 */
package com.binance.launcher.sdk.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import model.annotations.ApiModelMarker

@ApiModelMarker
data class Asset(
    @SerializedName("asset")
    @Expose
    var asset: String = "",

    @SerializedName("assetName")
    @Expose
    var assetName: String = "",

    @SerializedName("logoUrl")
    @Expose
    var logoUrl: String = "",

    @SerializedName("free")
    @Expose
    var free: String = "",

    @SerializedName("freeUsdValue")
    @Expose
    var freeUsdValue: String = "",

    @SerializedName("freeze")
    @Expose
    var freeze: String = "",

    @SerializedName("locked")
    @Expose
    var locked: String = "",

    @SerializedName("withdrawing")
    @Expose
    var withdrawing: String = "",

    @SerializedName("toBtcValue")
    @Expose
    var btcValue: String = "",

    @SerializedName("ipoable")
    @Expose
    var ipoable: String = "",

    @SerializedName("ipoing")
    @Expose
    var ipoing: String = "",

    @SerializedName("storage")
    @Expose
    var storage: String = "",

    @SerializedName("isLegalMoney")
    @Expose
    var isLegalMoney: Boolean = false,

    var totalAmount: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel. Reordering, adding or
     * dropping a field on one side only would put values into the wrong properties on the other
     * side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(asset)
        parcel.writeString(assetName)
        parcel.writeString(logoUrl)
        parcel.writeString(free)
        parcel.writeString(freeUsdValue)
        parcel.writeString(freeze)
        parcel.writeString(locked)
        parcel.writeString(withdrawing)
        parcel.writeString(btcValue)
        parcel.writeString(ipoable)
        parcel.writeString(ipoing)
        parcel.writeString(storage)
        // The Boolean is stored as an int: 1 for true, 0 for false. The reader treats any nonzero
        // value as true.
        parcel.writeInt(if (isLegalMoney) 1 else 0)
        parcel.writeString(totalAmount)
    }
    class AssetParcelCreator : Parcelable.Creator<Asset> {
        /**
         * Each !! throws NullPointerException if a null string is read.
         */
        override fun createFromParcel(parcel: Parcel): Asset = Asset(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() != 0) true else false,
            parcel.readString()!!
        )

        /**
         * For example, size 3 gives an array of three nulls, which the framework then fills.
         */
        override fun newArray(size: Int): Array<Asset?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Asset> = AssetParcelCreator()
    }
}
