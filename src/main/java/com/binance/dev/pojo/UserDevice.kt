/*
 * Describes one device or login session of a user, read from JSON by Gson with every field kept as
 * a string, and passed between Android components as a Parcel. writeToParcel and CREATOR must
 * agree on the order of all eleven strings, and that order must match the constructor's parameter
 * order. CREATOR depends on this because it calls the constructor positionally.
 */
package com.binance.dev.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import model.annotations.ApiModelMarker

@ApiModelMarker
data class UserDevice(
        @SerializedName("id")
        @Expose
        var id: String = "",
        @SerializedName("agentType")
        @Expose
        var agentType: String = "",
        @SerializedName("content")
        @Expose
        var content: String = "",
        @SerializedName("deviceName")
        @Expose
        var deviceName: String = "",
        @SerializedName("isDel")
        @Expose
        var isDel: String = "",
        @SerializedName("locationCity")
        @Expose
        var locationCity: String = "",
        @SerializedName("loginIp")
        @Expose
        var loginIp: String = "",
        @SerializedName("countryShort")
        @Expose
        val countryShort: String = "",
        @SerializedName("loginTime")
        @Expose
        var loginTime: String = "",
        @SerializedName("source")
        @Expose
        var source: String = "",
        @SerializedName("userId")
        @Expose
        var userId: String =
                ""

) : Parcelable {
    companion object {
        const val DEVICE_ANDROID = "android"
        const val DEVICE_IOS = "ios"
        const val DEVICE_PC = "pc"
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserDevice> {
            override fun createFromParcel(parcel: Parcel): UserDevice {
                return parcel.run {
                    // Arguments are evaluated left to right, so the eleven reads fill id through
                    // userId in the order they were written. Any null string throws
                    // NullPointerException through !!.
                    UserDevice(readString()!!, readString()!!, readString()!!, readString()!!, readString()!!,
                            readString()!!, readString()!!, readString()!!, readString()!!, readString()!!, readString()!!)

                }
            }

            override fun newArray(size: Int): Array<UserDevice?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(id)
            writeString(agentType)
            writeString(content)
            writeString(deviceName)
            writeString(isDel)
            writeString(locationCity)
            writeString(loginIp)
            writeString(countryShort)
            writeString(loginTime)
            writeString(source)
            writeString(userId)
        }
    }
}
