/*
 * Device log entry from the API, parsed by Gson and made Parcelable; all six string fields are
 * written and read back in declaration order.
 */
package com.binance.dev.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import model.annotations.ApiModelMarker

@ApiModelMarker
data class DeviceLog(
        @SerializedName("clientType")
        @Expose
        val clientType: String = "",
        @SerializedName("description")
        @Expose
        val description: String = "",
        @SerializedName("ip")
        @Expose
        val ip: String = "",
        @SerializedName("ipLocation")
        @Expose
        val ipLocation: String = "",
        @SerializedName("operateTime")
        @Expose
        val operateTime: String = "",
        @SerializedName("operateType")
        @Expose
        val operateType: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the argument order in createFromParcel, or values land in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientType)
        parcel.writeString(description)
        parcel.writeString(ip)
        parcel.writeString(ipLocation)
        parcel.writeString(operateTime)
        parcel.writeString(operateType)
    }

    class Creator : Parcelable.Creator<DeviceLog> {
        override fun createFromParcel(parcel: Parcel): DeviceLog {
            // Each read uses !!, so a null string in the parcel throws rather than falling back to
            // the empty default; writeToParcel only writes non-null values.
            return DeviceLog(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DeviceLog?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceLog> = Creator()
    }
}
