/*
 * Holds one reject reason's label and code, and lets it travel between Android components as a
 * Parcel or through Java serialization. writeToParcel and Creator must handle the fields in the
 * same order.
 */
package com.ixrerex.nv.models.automation

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import java.io.Serializable

/**
 * Provides detailed reject reason information.
 *
 * @property label Label of a reject reason.
 * @property reasonDetailCode Code of a reject reason.
 */
@ApiModelMarker
data class RejectReasonDetail(
    var label: String = "",
    var reasonDetailCode: String = ""
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Label is written first, then the code. createFromParcel reads them back in this order,
        // so reordering only one side swaps the two fields.
        parcel.writeString(label)
        parcel.writeString(reasonDetailCode)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<RejectReasonDetail> {
        /**
         * The !! holds because writeToParcel writes only the two non-null properties.
         */
        override fun createFromParcel(parcel: Parcel) = RejectReasonDetail(
            label = parcel.readString()!!,
            reasonDetailCode = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<RejectReasonDetail>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RejectReasonDetail> = Creator()
    }
}
