/*
 * Holds one price alert as read by Gson from the alert endpoints, with empty-string and zero
 * defaults for every field. It also implements Parcelable by hand: writeToParcel and
 * AlertCreator.createFromParcel must handle the seven fields in the same order, five strings, then
 * the Int side, then userId.
 */
package com.binance.market.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
@ApiModelMarker
data class Alert (
    @SerializedName(value = "baseAsset") @Expose var baseAsset: String = "",
    @SerializedName(value = "id") @Expose var id: String = "",
    @SerializedName(value = "lastPrice") @Expose var lastPrice: String = "",
    @SerializedName(value = "price") @Expose var price: String = "",
    @SerializedName(value = "quoteAsset") @Expose var quoteAsset: String = "",
    @SerializedName(value = "side") @Expose var side: Int = 0,
    @SerializedName(value = "userId") @Expose var userId: String = ""
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Reordering, adding or removing a write here needs the same change in createFromParcel, or
     * fields are read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseAsset)
        parcel.writeString(id)
        parcel.writeString(lastPrice)
        parcel.writeString(price)
        parcel.writeString(quoteAsset)
        parcel.writeInt(side)
        parcel.writeString(userId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Alert> = AlertCreator()
    }

    class AlertCreator : Parcelable.Creator<Alert> {
        /**
         * A null string read from the parcel becomes "", which keeps every property non-null.
         */
        override fun createFromParcel(ins: Parcel): Alert {
            return Alert(
                ins.readString() ?: "",
                ins.readString() ?: "",
                ins.readString() ?: "",
                ins.readString() ?: "",
                ins.readString() ?: "",
                ins.readInt(),
                ins.readString() ?: ""
            )
        }

        /**
         * Returns an array of nulls with the requested length, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Alert?> {
            return arrayOfNulls(size)
        }
    }

}
