/*
 * Holds the single stat code that the appeal launcher branches on. Gson fills it, and it is
 * parcelled as one int. For example, stat = 7 selects the rejected dialog.
 */
package com.binance.appeal.internal.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import model.annotations.ApiModelMarker

@Keep
@ApiModelMarker
data class AppealStatusInfo(
    @Expose
    var stat: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The only field, so this write and the single readInt in createFromParcel form the whole
        // parcel.
        parcel.writeInt(stat)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppealStatusInfo> {
        override fun createFromParcel(parcel: Parcel): AppealStatusInfo {
            return AppealStatusInfo(
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AppealStatusInfo?> {
            return arrayOfNulls(size)
        }
    }
}
