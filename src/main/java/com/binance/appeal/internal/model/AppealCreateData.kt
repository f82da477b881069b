/*
 * Holds the fields of an appeal submission. Gson serializes the properties marked @Expose. It is
 * passed between Android components as a Parcelable through the hand-written writeToParcel and
 * CREATOR, which must keep the same field order.
 */
package com.binance.appeal.internal.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import model.annotations.ApiModelMarker

@Keep
@ApiModelMarker
data class AppealCreateData(
    @Expose
    var encryptPaymentId: String? = null,
    @Expose
    var accountNumber: String? = null,

    @Expose
    var isCheck: Boolean = false,
    @Expose
    var routerNumber: String = "",
    @Expose
    var imgs: List<String>? = null,
    @Expose
    var proofVideo: String? = null,
    @Expose
    var desc: String? = null
) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel. Moving one field on only
     * one side shifts every field read after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(encryptPaymentId)
        parcel.writeString(accountNumber)
        // The Boolean is stored as 1 or 0 and read back as != 0, so true goes to 1 and back to
        // true.
        parcel.writeInt(if (isCheck) 1 else 0)
        parcel.writeString(routerNumber)
        parcel.writeStringList(imgs)
        parcel.writeString(proofVideo)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild parcels.
     */
    companion object CREATOR : Parcelable.Creator<AppealCreateData> {
        override fun createFromParcel(parcel: Parcel): AppealCreateData {
            return AppealCreateData(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AppealCreateData?> {
            return arrayOfNulls(size)
        }
    }
}
