/*
 * Carries the gainers and losers counts as two Parcel ints, written and read in the same order;
 * because it is a plain class and not a data class, it has no generated equals, hashCode or copy.
 */
package com.binance.dev.activities.home

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
class HomeTopData(
    @Expose
    @SerializedName("gainersCount")
    var gainersCount: Int = 0,
    @Expose
    @SerializedName("losersCount")
    var losersCount: Int = 0

) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // gainersCount goes first, so a parcel read back as 5 then 2 restores gainers 5 and losers
        // 2.
        parcel.writeInt(gainersCount)
        parcel.writeInt(losersCount)
    }

    companion object CREATOR : Parcelable.Creator<HomeTopData> {
        override fun createFromParcel(parcel: Parcel): HomeTopData =
            HomeTopData(
                parcel.readInt(),
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<HomeTopData?> = arrayOfNulls(size)
    }
}
