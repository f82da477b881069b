/*
 * Holds one banner record mapped from JSON through Gson's field names, and lets it travel between
 * Android components as a Parcel. writeToParcel and the CREATOR companion form a pair that writes
 * and reads the thirteen fields, two ints and eleven strings, in the same fixed order. Adding,
 * removing or reordering a field means changing both of them together.
 */
package com.binance.dev.activities.home

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class HomeBannerData(
    @Expose
    @SerializedName("id")
    var id: Int = 0,
    @Expose
    @SerializedName("title")
    var title: String?,
    @Expose
    @SerializedName("info")
    var info: String,
    @Expose
    @SerializedName("link")
    var link: String?,
    @Expose
    @SerializedName("lang")
    var lang: String,
    @Expose
    @SerializedName("priority")
    var priority: String,
    @Expose
    @SerializedName("pic")
    var pic: String,
    @Expose
    @SerializedName("smallPic")
    var smallPic: String,
    @Expose
    @SerializedName("largePic")
    var largePic: String,
    @Expose
    @SerializedName("type")
    var type: Int,
    @Expose
    @SerializedName("appPic")
    var appPic: String?,
    @Expose
    @SerializedName("iosPic")
    var iosPic: String,
    @Expose
    @SerializedName("deeplink")
    var deeplink: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // The order here must match createFromParcel exactly, because a Parcel stores no field
        // names; swapping two string writes would silently put, for example, the link into the
        // title.
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(info)
        parcel.writeString(link)
        parcel.writeString(lang)
        parcel.writeString(priority)
        parcel.writeString(pic)
        parcel.writeString(smallPic)
        parcel.writeString(largePic)
        parcel.writeInt(type)
        parcel.writeString(appPic)
        parcel.writeString(iosPic)
        parcel.writeString(deeplink)
    }

    companion object CREATOR : Parcelable.Creator<HomeBannerData> {
        /**
         * Constructor parameters that are non-null are read with !!, so a parcel holding null at
         * any of those positions throws NullPointerException rather than building a banner with
         * missing fields.
         */
        override fun createFromParcel(parcel: Parcel): HomeBannerData = HomeBannerData(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<HomeBannerData?> = arrayOfNulls(size)
    }
}
