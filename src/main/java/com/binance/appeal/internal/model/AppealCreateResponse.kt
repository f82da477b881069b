/*
 * Holds the server's reply to an appeal submission: a success flag and the appeal id. Gson fills
 * it, and it is parcelled as an int followed by a string.
 */
package com.binance.appeal.internal.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import model.annotations.ApiModelMarker

@Keep
@ApiModelMarker
data class AppealCreateResponse(
    @Expose val isOk: Boolean,
    @Expose val appealId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // isOk travels as 1 or 0, and createFromParcel restores it with != 0.
        parcel.writeInt(if (isOk) 1 else 0)
        parcel.writeString(appealId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppealCreateResponse> {
        override fun createFromParcel(parcel: Parcel): AppealCreateResponse {
            return AppealCreateResponse(
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppealCreateResponse?> {
            return arrayOfNulls(size)
        }
    }
}
