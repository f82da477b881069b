/*
 * US state entry that Gson reads from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel writes its six strings in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order into the constructor, so adding or
 * reordering a field means changing both.
 */
package com.binance.dev.payment.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 美国状态信息实体bean
 */
@ApiModelMarker
data class UsStatusInfo(
    @Expose
    @SerializedName("code")
    var code: String = "",
    @Expose
    @SerializedName("stateCode")
    var stateCode: String = "",
    @Expose
    @SerializedName("en")
    var en: String = "",
    @Expose
    @SerializedName("cn")
    var cn: String = "",
    @Expose
    @SerializedName("nationality")
    var nationality: String = "",
    @Expose
    @SerializedName("enable")
    var enable: String = ""
) : Parcelable {

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(code)
            writeString(stateCode)
            writeString(en)
            writeString(cn)
            writeString(nationality)
            writeString(enable)
        }
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android looks up when
     * rebuilding the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UsStatusInfo> {
        override fun createFromParcel(parcel: Parcel): UsStatusInfo {
            return UsStatusInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UsStatusInfo?> {
            return arrayOfNulls(size)
        }
    }

}
