/*
 * Wraps the single flag that Gson reads from the JSON key "status", defaulting to false. It is
 * Parcelable so it can travel between Android components.
 */
package com.binance.ocbs.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
@Keep
data class RecurringBuyStatus(
    @Expose
    @SerializedName("status")
    var status: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as one int, 1 or 0, and read back as true for any non-zero value.
        parcel.writeInt(if (status) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecurringBuyStatus> {
        override fun createFromParcel(parcel: Parcel): RecurringBuyStatus {
            return RecurringBuyStatus(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<RecurringBuyStatus?> {
            return arrayOfNulls(size)
        }
    }
}
