/*
 * Holds one country entry with Chinese and English names, two code fields and a mobile dialing
 * code, mapped from JSON by Gson. It is parceled as five strings in a fixed order.
 */
package com.binance.launcher.sdk.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CountryCode(
        //中文名称
        @SerializedName("cn") @Expose var cn: String = "",
        @SerializedName("code") @Expose var code: String = "",
        @SerializedName("code2") @Expose var code2: String = "",
        //英文名称
        @SerializedName("en") @Expose var en: String = "",
        //对应的手机code
        @SerializedName("mobileCode") @Expose var mobileCode: String = ""
) : Parcelable {
    /**
     * Reads the five strings in the order writeToParcel writes them, and turns any null into an
     * empty string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cn)
        parcel.writeString(code)
        parcel.writeString(code2)
        parcel.writeString(en)
        parcel.writeString(mobileCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel hands the parcel to the secondary constructor, which does all the reading.
     */
    companion object CREATOR : Parcelable.Creator<CountryCode> {
        override fun createFromParcel(parcel: Parcel): CountryCode {
            return CountryCode(parcel)
        }

        override fun newArray(size: Int): Array<CountryCode?> {
            return arrayOfNulls(size)
        }
    }

}
