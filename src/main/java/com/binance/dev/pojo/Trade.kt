/*
 * Holds one trade record from JSON by Gson: two amounts kept as strings and a date as a Long. It
 * passes through an Android Parcel in the fixed order bnb, btc, date.
 */
package com.binance.dev.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Trade(
        @SerializedName("bnb")
        @Expose
        var bnb: String = "",
        @SerializedName("btc")
        @Expose
        var btc: String = "",
        @SerializedName("date")
        @Expose
        var date: Long = 0
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // If dest is null, nothing is written.
        dest?.writeString(bnb)
        dest?.writeString(btc)
        dest?.writeLong(date)
    }

    companion object CREATOR : Parcelable.Creator<Trade> {
        override fun createFromParcel(source: Parcel): Trade {
            return Trade(source)
        }

        override fun newArray(size: Int): Array<Trade?> {
            return arrayOfNulls(size)
        }
    }
}
