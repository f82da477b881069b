/*
 * Holds the filter state for a transaction history list: a date-range code, a transaction type,
 * the range bounds, and a canceled flag. The date methods set the interval code and recompute both
 * bounds from the current time. reset returns every field to the three-month defaults, and replace
 * copies another instance's values into this one. Parceling writes the fields in a fixed order
 * that createFromParcel reads back by position.
 */
package com.binance.dev.wallet.balance.model

import android.os.Parcel
import android.os.Parcelable
import com.binance.dev.base.extensions.oneDayBeforeStartTime
import com.binance.dev.base.extensions.oneMonthBeforeStartTime
import com.binance.dev.base.extensions.oneWeekBeforeStartTime
import com.binance.dev.base.extensions.threeMonthsBeforeStartTime
import com.binance.dev.base.extensions.getUnixTimeStampEnd
import model.annotations.ApiModelMarker
import java.util.Calendar

/**
 * The defaults match reset(), so a new model and a reset one agree, though each takes its
 * timestamps at the moment it runs.
 */
@ApiModelMarker
data class HistoryTransactionFilterModel(
    var dateInterval: Int = 4, // 1: >= 1 day, 2: >= 1 week, 3: >= 1 month, 4: >= 3 month
    var transactionType: Int = 0,
    var end: Long = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis()),
    var start: Long = Calendar.getInstance().threeMonthsBeforeStartTime(System.currentTimeMillis()),
    var filterCanceled: Boolean = false
    ) : Parcelable {

    fun reset() {
        dateInterval = 4
        transactionType = 0
        end = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
        start = Calendar.getInstance().threeMonthsBeforeStartTime(System.currentTimeMillis())
        filterCanceled = false
    }

    /**
     * Copies field by field into this instance instead of swapping the reference, so anything
     * holding this object sees the new values.
     */
    fun replace(outModel: HistoryTransactionFilterModel) {
        dateInterval = outModel.dateInterval
        transactionType = outModel.transactionType
        end = outModel.end
        start = outModel.start
        filterCanceled = outModel.filterCanceled
    }

    /**
     * Each date method pairs an interval code (1 to 4) with bounds recomputed from now, always
     * using getUnixTimeStampEnd for end.
     */
    fun dateDay1() {
        dateInterval = 1
        end = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
        start = Calendar.getInstance().oneDayBeforeStartTime(System.currentTimeMillis())
    }

    fun dateWeek1() {
        dateInterval = 2
        end = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
        start = Calendar.getInstance().oneWeekBeforeStartTime(System.currentTimeMillis())
    }

    fun dateMon1() {
        dateInterval = 3
        end = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
        start = Calendar.getInstance().oneMonthBeforeStartTime(System.currentTimeMillis())
    }
    fun dateMon3() {
        dateInterval = 4
        end = Calendar.getInstance().getUnixTimeStampEnd(System.currentTimeMillis())
        start = Calendar.getInstance().threeMonthsBeforeStartTime(System.currentTimeMillis())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.dateInterval)
        parcel.writeInt(this.transactionType)
        parcel.writeLong(this.end)
        parcel.writeLong(this.start)
        // The boolean is stored as an int, 1 for true and 0 otherwise.
        parcel.writeInt(if (this.filterCanceled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HistoryTransactionFilterModel> {
        override fun createFromParcel(parcel: Parcel): HistoryTransactionFilterModel {
            // Reads in the order writeToParcel wrote: interval, type, end, start, flag. Reordering
            // either side mismatches fields.
            return HistoryTransactionFilterModel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HistoryTransactionFilterModel?> {
            return arrayOfNulls(size)
        }
    }
}
