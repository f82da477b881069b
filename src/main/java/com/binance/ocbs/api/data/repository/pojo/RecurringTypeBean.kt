/*
 * Describes one recurring-buy option parsed from JSON, plus a local isSelected flag. Parcel
 * support is written by hand. The field order in writeToParcel must match the argument order in
 * createFromParcel.
 */
package com.binance.ocbs.api.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
@ApiModelMarker
data class RecurringTypeBean(
        @SerializedName(value = "purchaseTypeId")
        @Expose
        var purchaseTypeId: String = "",
        @SerializedName(value = "purchaseTypeName")
        @Expose
        var purchaseTypeName: String = "",
        @SerializedName(value = "typeOrder")
        @Expose
        var typeOrder: Int = 0,
        @SerializedName(value = "curTime")
        @Expose
        var curTime: String = "",
        @SerializedName(value = "recurringBuyFlag")
        @Expose
        var recurringBuyFlag: String = "",
        var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(purchaseTypeId)
        parcel.writeString(purchaseTypeName)
        parcel.writeInt(typeOrder)
        parcel.writeString(curTime)
        parcel.writeString(recurringBuyFlag)
        // A Boolean is stored as int 1 or 0 and read back by comparing with 0.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecurringTypeBean> {
        override fun createFromParcel(parcel: Parcel): RecurringTypeBean {
            // Arguments follow the write order: id, name, order, time, flag, selected. The
            // non-null assertions hold only when writeToParcel wrote non-null strings.
            return RecurringTypeBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RecurringTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}
