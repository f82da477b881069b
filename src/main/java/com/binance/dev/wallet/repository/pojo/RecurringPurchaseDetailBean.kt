/*
 * Holds one recurring-purchase record whose string fields Gson maps from JSON, and lets it be
 * passed between Android components as a Parcelable. writeToParcel writes the six strings in
 * constructor order, and ParcelCreator reads them back in that same order, so the two must be
 * changed together. CREATOR is the static field Android looks up to rebuild instances.
 */
package com.binance.dev.wallet.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
@ApiModelMarker
data class RecurringPurchaseDetailBean(
    @Expose
    @SerializedName("recurringBuyId")
    var recurringBuyId: String = "",
    @Expose
    @SerializedName("amount")
    var amount: String = "",
    @Expose
    @SerializedName("baseCurrency")
    var baseCurrency: String = "",
    @Expose
    @SerializedName("nextScheduledTimeStr")
    var nextScheduledTimeStr: String = "",
    @Expose
    @SerializedName("mode")
    var mode: String = "",
    @Expose
    @SerializedName("purchaseTypeName")
    var purchaseTypeName: String = "",

    ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Values are written in constructor order, and createFromParcel reads them back by position
     * only.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(recurringBuyId)
            writeString(amount)
            writeString(baseCurrency)
            writeString(nextScheduledTimeStr)
            writeString(mode)
            writeString(purchaseTypeName)
        }
    }

    class ParcelCreator : Parcelable.Creator<RecurringPurchaseDetailBean> {
        /**
         * Each readString() is asserted non-null. The fields are non-null Strings, so
         * writeToParcel never writes null, but a parcel with a different layout would throw
         * NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel): RecurringPurchaseDetailBean =
            with(parcel) {
                RecurringPurchaseDetailBean(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    readString()!!
                )

            }

        /**
         * Returns an array of nulls of the requested size, which the Parcel machinery fills.
         */
        override fun newArray(size: Int): Array<out RecurringPurchaseDetailBean?> = arrayOfNulls(size)
    }

    companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RecurringPurchaseDetailBean> = ParcelCreator()
    }
}
