/*
 * Bundles the home header and its widget list for Gson mapping and Parcel transport. The header is
 * parcelled first, then a count-prefixed run of widgets, and the CREATOR reads them back in that
 * same order.
 */
package com.binance.dev.activities.home

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class HomeData(
    @Expose
    @SerializedName("header")
    var header: HomeUserInfo = HomeUserInfo(),
    @Expose
    @SerializedName("widgets")
    var widgets: ArrayList<WidgetData> = arrayListOf()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        header.writeToParcel(parcel, 0)

        // The size prefix tells createFromParcel how many widget records follow: an empty list
        // writes 0 and reads back as an empty list, and three widgets write 3 before their three
        // records.
        parcel.writeInt(widgets.size)
        widgets.forEach {
            it.writeToParcel(
                parcel,
                0
            )
        }
    }

    companion object CREATOR : Parcelable.Creator<HomeData> {
        override fun createFromParcel(parcel: Parcel): HomeData = with(parcel) {
            HomeData(
                HomeUserInfo.CREATOR.createFromParcel(parcel),
                ArrayList<WidgetData>().apply {
                    repeat(parcel.readInt()) {
                        add(WidgetData.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<HomeData?> = arrayOfNulls(size)
    }
}
