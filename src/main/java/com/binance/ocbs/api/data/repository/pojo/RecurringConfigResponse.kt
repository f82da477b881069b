/*
 * Holds the parsed list of recurring-buy options and makes it Parcelable by hand. writeToParcel
 * and createFromParcel must handle the same fields in the same order.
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
data class RecurringConfigResponse(
        @SerializedName(value = "ocbsRecurringBuyConfigList") @Expose
        var ocbsRecurringBuyConfigList: ArrayList<RecurringTypeBean>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a presence flag and then, if present, the item count and each item. For two items the
     * stream is 1, 2 and then two item records. A null list writes only 0, while an empty list
     * writes 1, 0, so null and empty stay distinct.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ocbsRecurringBuyConfigList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<RecurringConfigResponse> {
        override fun createFromParcel(parcel: Parcel): RecurringConfigResponse {
            // The flag and count are read in the order writeToParcel wrote them. Each item's
            // fields are consumed inline from the same parcel.
            val list = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<RecurringTypeBean>(size).apply {
                    repeat(size) {
                        add(RecurringTypeBean.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            return RecurringConfigResponse(list)
        }

        override fun newArray(size: Int): Array<RecurringConfigResponse?> {
            return arrayOfNulls(size)
        }
    }
}
