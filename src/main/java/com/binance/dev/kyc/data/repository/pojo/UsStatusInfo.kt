/*
 * Gson-mapped US state record that is also Parcelable by hand. writeToParcel writes six strings in
 * constructor order, and CREATOR reads them back in that same order. Reordering either side, or
 * the fields themselves, would put values in the wrong fields.
 */
package com.binance.dev.kyc.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class UsStatusInfo(
        @SerializedName("code")
        @Expose
        var code: String = "",
        @SerializedName("stateCode")
        @Expose
        var stateCode: String = "",
        @SerializedName("en")
        @Expose
        var en: String = "",
        @SerializedName("cn")
        @Expose
        var cn: String = "",
        @SerializedName("nationality")
        @Expose
        var nationality: String = "",
        @SerializedName("enable")
        @Expose
        var enable: String = ""
) : Parcelable {

    /**
     * Zero means no special objects such as file descriptors are among the fields.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(stateCode)
        parcel.writeString(en)
        parcel.writeString(cn)
        parcel.writeString(nationality)
        parcel.writeString(enable)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UsStatusInfo> = object : Parcelable.Creator<UsStatusInfo> {
            override fun createFromParcel(parcel: Parcel): UsStatusInfo {
                // Each readString falls back to an empty string, so a null slot in the parcel
                // becomes "" and never reaches the non-null constructor parameters.
                return UsStatusInfo(
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: ""
                )
            }

            // Returns an array of i nulls, as Parcelable.Creator requires for building typed
            // arrays.
            override fun newArray(i: Int): Array<UsStatusInfo?> {
                return arrayOfNulls(i)
            }
        }
    }
}
