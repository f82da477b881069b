/*
 * Describes a buy or sell order on a market pair, with its order type and optional limit and stop
 * prices, and flattens it into a Parcel. writeToParcel and Creator.createFromParcel must handle
 * the fields in the same order.
 */
package com.binance.market.sdk.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker

@ApiModelMarker
data class TradeBean(
    val tradeStatus: Int,
    val marketPair: MarketPair,
    val tradeType: Int = TYPE_MARKET,
    var limitPrice: String? = null,
    var stopPrice: String? = null,
) : Parcelable {
    companion object {
        /**
         * Status codes (200, 201) and type codes (100 to 102) use separate number ranges.
         */
        const val STATUS_BUY: Int = 200
        const val STATUS_SELL: Int = 201

        const val TYPE_MARKET: Int = 100
        const val TYPE_LIMIT: Int = 101
        const val TYPE_STOP: Int = 102

        @JvmField
        val CREATOR: Parcelable.Creator<TradeBean> = Creator()
    }

    class Creator : Parcelable.Creator<TradeBean> {

        override fun createFromParcel(parcel: Parcel): TradeBean {
            // Reads follow the write order; the !! throws if the nested pair was written as null.
            return TradeBean(
                parcel.readInt(),
                parcel.readParcelable(TradeBean::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<TradeBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tradeStatus)
        parcel.writeParcelable(marketPair, flags)
        parcel.writeInt(tradeType)
        parcel.writeString(limitPrice)
        parcel.writeString(stopPrice)
    }

    override fun describeContents(): Int {
        return 0
    }
}
