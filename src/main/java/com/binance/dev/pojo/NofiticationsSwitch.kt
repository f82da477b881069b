/*
 * Holds notification settings read from JSON by Gson: a list of per-item options plus two flags.
 * It can also be passed through an Android Parcel. Reading and writing must keep the same order:
 * the option list, then notificationEnable, then platformEnabled.
 */
package com.binance.dev.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NofiticationsSwitch(
        @SerializedName("switchList")
        @Expose
        var switchList: List<NotificationOption> = emptyList(),
        @SerializedName("notiSwitch")
        @Expose
        var notificationEnable: Boolean = false,
        @SerializedName("plaformEnabled")
        @Expose
        var platformEnabled: Boolean = false): Parcelable{
    constructor(source: Parcel) : this(
            ArrayList<NotificationOption>().apply {
                // Fills a new list using NotificationOption's class loader, so each element can be
                // rebuilt through its own CREATOR.
                source.readList(this, NotificationOption::class.java.classLoader)
            },
            source.readByte() != 0.toByte(),
            source.readByte() != 0.toByte()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeList(switchList)
        // Each flag is written as one byte, 1 or 0. On reading, any nonzero byte counts as true.
        writeByte((if (notificationEnable) 1 else 0).toByte())
        writeByte((if (platformEnabled) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<NofiticationsSwitch> {
        override fun createFromParcel(source: Parcel): NofiticationsSwitch {
            return NofiticationsSwitch(source)
        }

        override fun newArray(size: Int): Array<NofiticationsSwitch?> {
            return arrayOfNulls(size)
        }
    }
}
