/*
 * Models a currency pair with its rate and symbol as Gson-serialized strings and makes it
 * Parcelable, so Android components can pass it around. Writing and reading the parcel use the
 * same field order: pair, rate, symbol.
 */
package com.binance.market.sdk.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Currency(
    @SerializedName("pair")
    @Expose
    var pair: String ="",
    @SerializedName("rate")
    @Expose
    var rate: String="",
    @SerializedName("symbol")
    @Expose
    var symbol: String=""
):Parcelable{
    /**
     * A missing parcel string becomes an empty string, so every field stays non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "") {}
    /**
     * Keep this order in step with the parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(pair)
        parcel?.writeString(rate)
        parcel?.writeString(symbol)
    }
    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<Currency?> {
        override fun createFromParcel(parcel: Parcel): Currency? {
            return Currency(parcel)
        }
        override fun newArray(size: Int): Array<Currency?> {
            return arrayOfNulls(size)
        }
    }
}
