/*
 * Holds the four JSON fields of a recurring-buy entry under their Gson names and passes them
 * between Android components as a Parcelable. equals and hashCode use the same four fields, so
 * equal beans hash alike, and toString prints all four. writeToParcel and the creator move the
 * strings in one fixed order.
 */
package com.binance.dev.wallet.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import model.annotations.ApiModelMarker

@ApiModelMarker
data class RecurringBuyInfoBean(
    @Expose @SerializedName("recurringBuyId") var recurringBuyId: String = "",
    @Expose @SerializedName("amount") var amount: String = "",
    @Expose @SerializedName("baseCurrency") var baseCurrency: String = "",
    @Expose @SerializedName("purchaseTypeName") var purchaseTypeName: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns early on the same instance, then returns false for any other type before comparing
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecurringBuyInfoBean) return false

        if (recurringBuyId == other.recurringBuyId
            && amount == other.amount
            && baseCurrency == other.baseCurrency
            && purchaseTypeName == other.purchaseTypeName
        ) return true

        return false
    }

    /**
     * Folds the fields that equals uses with a multiplier of 31; for ("a", "", "", "") the steps
     * give 97, 3007, 93217 and then 2889727.
     */
    override fun hashCode(): Int {
        var result = recurringBuyId.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + baseCurrency.hashCode()
        result = 31 * result + purchaseTypeName.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecurringBuyInfoBean(recurringBuyId=$recurringBuyId, amount=$amount, baseCurrency=$baseCurrency, purchaseTypeName=$purchaseTypeName)"
    }

    /**
     * The write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recurringBuyId)
        parcel.writeString(amount)
        parcel.writeString(baseCurrency)
        parcel.writeString(purchaseTypeName)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<RecurringBuyInfoBean> = RecurringBuyInfoBeanCreator()
    }

    class RecurringBuyInfoBeanCreator : Parcelable.Creator<RecurringBuyInfoBean> {
        override fun createFromParcel(parcel: Parcel): RecurringBuyInfoBean {
            // Each read uses !! because all four properties are non-null String.
            return RecurringBuyInfoBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RecurringBuyInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
