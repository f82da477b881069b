/*
 * Describes one notification option, with a name, a short code and three flags, read from JSON by
 * Gson. It is Parcelable so it can be carried inside NofiticationsSwitch's parcelled list. The
 * parcel constructor reads the five fields in exactly the order writeToParcel writes them: name,
 * abbr, status, show, enable. Changing one side without the other shifts every later value.
 */
package com.binance.dev.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NotificationOption(@SerializedName("name")
                         @Expose
                         val name: String = "",
                         @SerializedName("abbr")
                         @Expose
                         val abbr: String = "",
                         @SerializedName("status")
                         @Expose
                         var status: Boolean = false,
                         @Expose
                         @SerializedName("show")
                         val show: Boolean = false,
                         @SerializedName("enable")
                         @Expose
                         var enable: Boolean = false )
    : Parcelable{
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(abbr)
        // Each flag is one byte, 1 for true and 0 for false. On reading, any nonzero byte gives
        // true.
        parcel.writeByte(if (status) 1 else 0)
        parcel.writeByte(if (show) 1 else 0)
        parcel.writeByte(if (enable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationOption> {
        override fun createFromParcel(parcel: Parcel): NotificationOption {
            return NotificationOption(parcel)
        }

        override fun newArray(size: Int): Array<NotificationOption?> {
            return arrayOfNulls(size)
        }
    }

}
