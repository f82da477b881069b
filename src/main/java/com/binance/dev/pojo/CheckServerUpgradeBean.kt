/*
 * Server-upgrade flag and start time, read from JSON by Gson and passed between Android components
 * as a Parcelable. The Boolean is written as an int, and createFromParcel reads the two values in
 * the same order writeToParcel writes them.
 */
package com.binance.dev.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import model.annotations.ApiModelMarker

@ApiModelMarker
data class CheckServerUpgradeBean(
    @SerializedName("upgrade")
    @Expose
    val upgrade: Boolean = false,
    @SerializedName("upgradeStartTime")
    @Expose
    val upgradeStartTime: Long = 0
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // True is stored as 1 and false as 0; createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (upgrade) 1 else 0)
        parcel.writeLong(upgradeStartTime)
    }

    class Creator : Parcelable.Creator<CheckServerUpgradeBean> {
        override fun createFromParcel(parcel: Parcel): CheckServerUpgradeBean {
            return CheckServerUpgradeBean(parcel.readInt() != 0, parcel.readLong())
        }

        override fun newArray(size: Int): Array<CheckServerUpgradeBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckServerUpgradeBean> = Creator()
    }
}
