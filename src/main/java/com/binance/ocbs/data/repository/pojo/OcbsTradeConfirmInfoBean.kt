/*
 * Carries the details of a trade shown for confirmation, all as strings, and makes them Parcelable
 * so they can be passed between Android components. writeToParcel writes the twelve fields in
 * declaration order. CREATOR reads them back in that same order, positionally, into the
 * constructor. Adding, removing or reordering a field must change both sides together.
 */
package com.binance.ocbs.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker

@ApiModelMarker
data class OcbsTradeConfirmInfoBean(
    var coinAmount: String,
    var coinName: String,
    var unitPrice: String,
    var realTrade: String,
    var fees: String,
    var totalPrice: String,
    var showType: String,
    var paymentChannel: String,
    var rail: String,
    var feeType: String,
    var quoteId: String,
    var paymentId: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coinAmount)
        parcel.writeString(coinName)
        parcel.writeString(unitPrice)
        parcel.writeString(realTrade)
        parcel.writeString(fees)
        parcel.writeString(totalPrice)
        parcel.writeString(showType)
        parcel.writeString(paymentChannel)
        parcel.writeString(rail)
        parcel.writeString(feeType)
        parcel.writeString(quoteId)
        parcel.writeString(paymentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OcbsTradeConfirmInfoBean> {
        /**
         * Every field is a non-null String, so each readString is expected to return a value. The
         * !! throws if the parcel holds fewer strings or a null one.
         */
        override fun createFromParcel(parcel: Parcel): OcbsTradeConfirmInfoBean {
            return OcbsTradeConfirmInfoBean(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OcbsTradeConfirmInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
