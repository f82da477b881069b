/*
 * Holds the query parameters for an order history request and passes them between screens as a
 * Parcelable. Each date preset sets a tag and recomputes a start/end window from the current time.
 * The end comes from getUnixTimeStampEnd, and the start comes from the matching "before" helper.
 * The direction presets set BUY, SELL or an empty string. Paging uses page and rows, and rows
 * defaults to 20. writeToParcel and FilterModelCreator must handle the fields in the same order,
 * because the parcel is read back by position.
 */
package com.binance.trade.internal.fragment.openhistory

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.binance.dev.base.extensions.oneDayBeforeStartTime
import com.binance.dev.base.extensions.oneMonthBeforeStartTime
import com.binance.dev.base.extensions.oneWeekBeforeStartTime
import com.binance.dev.base.extensions.threeMonthsBeforeStartTime
import com.binance.dev.base.extensions.getUnixTimeStampEnd
import java.util.Calendar

/**
 * 历史委托的查询和展示参数
 */
@ApiModelMarker
class OrderHistoryFilterModel(
    var dateTag: String = week_1,
    var end: Long = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis()),
    var start: Long = Calendar.getInstance().oneWeekBeforeStartTime(System.currentTimeMillis()),
    var page: Int = 1,
    var rows: Int = defaultRowNum,
    var direction: String = "",
    var baseAsset: String = "",
    var quoteAsset: String = "",
    var status: String = "",
    var isHideCancel: Boolean = false
) : Parcelable {

    companion object {
        const val day_1 = "day_1"
        const val week_1 = "week_1"
        const val mon_1 = "mon_1"
        const val mon_3 = "mon_3"
        /**
         * Page size: the fragment treats a returned page shorter than this as the last one.
         */
        const val defaultRowNum = 20

        //order type
        const val buy = "BUY"
        const val sell = "SELL"

        @JvmField
        val CREATOR: Parcelable.Creator<OrderHistoryFilterModel> = FilterModelCreator()
    }


    fun typeBuy() {
        direction = buy
    }

    fun typeSell() {
        direction = sell
    }

    fun typeBuySell() {
        // The empty string is the value for the combined buy/sell choice, and it matches the
        // constructor default.
        direction = ""
    }

    fun dateDay1() {
        dateTag = day_1
        end = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
        // Each date preset recomputes both bounds from the current time, so calling it again later
        // moves the window forward.
        start = Calendar.getInstance().oneDayBeforeStartTime(System.currentTimeMillis())
    }

    fun dateWeek1() {
        dateTag = week_1
        end = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
        start = Calendar.getInstance().oneWeekBeforeStartTime(System.currentTimeMillis())
    }

    fun dateMon1() {
        dateTag = mon_1
        end = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
        start = Calendar.getInstance().oneMonthBeforeStartTime(System.currentTimeMillis())
    }

    fun dateMon3() {
        dateTag = mon_3
        end = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
        start = Calendar.getInstance().threeMonthsBeforeStartTime(System.currentTimeMillis())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back by position. Reordering
     * either side would assign values to the wrong fields, for example swapping end and start.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dateTag)
        dest.writeLong(end)
        dest.writeLong(start)
        dest.writeInt(page)
        dest.writeInt(rows)
        dest.writeString(direction)
        dest.writeString(baseAsset)
        dest.writeString(quoteAsset)
        dest.writeString(status)
        // The Boolean is stored as an int: 1 for true and 0 for false. On reading, any nonzero
        // value becomes true.
        dest.writeInt(if (isHideCancel) 1 else 0)
    }

    internal class FilterModelCreator : Parcelable.Creator<OrderHistoryFilterModel> {
        override fun createFromParcel(source: Parcel): OrderHistoryFilterModel {
            return source.run {
                // The writer only writes non-null String properties, so each readString() is
                // expected to return a value for the !! assertions.
                OrderHistoryFilterModel(
                    dateTag = readString()!!,
                    end = readLong(),
                    start = readLong(),
                    page = readInt(),
                    rows = readInt(),
                    direction = readString()!!,
                    baseAsset = readString()!!,
                    quoteAsset = readString()!!,
                    status = readString()!!,
                    isHideCancel = if (readInt() == 0) false else true
                )
            }
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Creator contract
         * requires.
         */
        override fun newArray(size: Int): Array<OrderHistoryFilterModel?> {
            return arrayOfNulls(size)
        }
    }
}
