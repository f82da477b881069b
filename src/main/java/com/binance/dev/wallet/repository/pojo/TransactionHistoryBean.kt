/*
 * Holds one transaction-history entry that Gson maps from JSON, and makes it Parcelable. Ten
 * String fields and one Int type are written by writeToParcel and read back by ParcelCreator in
 * exactly the same positional order. Adding, removing or reordering a field needs matching edits
 * in both methods, or values shift into the wrong properties.
 */
package com.binance.dev.wallet.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class TransactionHistoryBean(
    @SerializedName("id")
    @Expose
    var id: String = "",
    @SerializedName("asset")
    @Expose
    var asset: String = "",
    @SerializedName("delta")
    @Expose
    var delta: String = "",
    @SerializedName("deltaStr")
    @Expose
    var deltaStr: String = "",
    @SerializedName("time")
    @Expose
    var time: String = "",
    @SerializedName("symbol")
    @Expose
    var symbol: String = "",
    @SerializedName("title")
    @Expose
    var title: String = "",
    @SerializedName("type")
    @Expose
    var type: Int = 0,
    @SerializedName("status")
    @Expose
    var status: String = "",
    @SerializedName("orderId")
    @Expose
    var orderId: String = "",
    @SerializedName("enInfo")
    @Expose
    var enInfo: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is id, asset, delta, deltaStr, time, symbol, title, type, status, orderId, enInfo,
     * and createFromParcel must follow this same sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(asset)
            writeString(delta)
            writeString(deltaStr)
            writeString(time)
            writeString(symbol)
            writeString(title)
            // type is the only non-string value. It uses writeInt, so the reader must call readInt
            // at this eighth position to keep the following three strings aligned.
            writeInt(type)
            writeString(status)
            writeString(orderId)
            writeString(enInfo)
        }
    }

    class ParcelCreator : Parcelable.Creator<TransactionHistoryBean> {
        override fun createFromParcel(parcel: Parcel): TransactionHistoryBean =
            with(parcel) {
                // The constructor arguments are positional. If a readString() and readInt() were
                // swapped, the parcel would be read with the wrong types and every later field
                // would be misassigned.
                TransactionHistoryBean(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    )
            }

        /**
         * Returns an array of nulls of the given size, for the Parcel machinery to fill.
         */
        override fun newArray(size: Int): Array<out TransactionHistoryBean?> = arrayOfNulls(size)
    }

    companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TransactionHistoryBean> = ParcelCreator()
    }
}
