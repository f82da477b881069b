/*
 * Carries an optional market pair and a trade-type tag between Android components as a Parcelable.
 * writeToParcel writes the pair and then the tag, and CREATOR reads them back in that same order.
 * Changing one order without the other would mismatch the fields. The tag defaults to "exchange"
 * when it is not given.
 */
package com.binance.market.marketdetail

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import model.annotations.ApiModelMarker
import com.binance.market.sdk.pojo.MarketPair

@Keep
@ApiModelMarker
data class BookAndHistoryBean(
    val pair: MarketPair?,
    val tradeTypeFrom: String = "exchange"
) : Parcelable {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(pair, flags)
        parcel.writeString(tradeTypeFrom)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookAndHistoryBean> {
        override fun createFromParcel(parcel: Parcel): BookAndHistoryBean {
            return BookAndHistoryBean(
                parcel.readParcelable<MarketPair>(BookAndHistoryBean::class.java.classLoader),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BookAndHistoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
