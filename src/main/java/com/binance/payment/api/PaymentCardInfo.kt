/*
 * Holds one payment method entry as mutable, nullable fields and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the eight fields in
 * one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.binance.payment.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Payment information on card
 */
data class PaymentCardInfo (
        var title: String? = null,
        var type: String? = null,
        var id: String? = null,
        /**
         * Is this item selected or not
         */
        var isSelected: Boolean = false,
        var paymentid: String? = null,
        /**
         * Payment method type
         */
        var paymentType: String? = null,
        var modeType: String? = null,
        var reAuthRequired: Boolean=false

) : Parcelable {
    /**
     * Reads must follow the exact order writeToParcel writes in, or fields would take each other's
     * values. Booleans come back true for any non-zero byte.
     */
    constructor(parcel: Parcel) : this() {

        title = parcel.readString()
        type = parcel.readString()
        id = parcel.readString()
        isSelected = parcel.readByte() != 0.toByte()
        paymentid = parcel.readString()
        paymentType = parcel.readString()
        modeType = parcel.readString()
        reAuthRequired= parcel.readByte() != 0.toByte()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(type)
        parcel.writeString(id)
        // Each boolean is stored as a single byte, 1 or 0.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(paymentid)
        parcel.writeString(paymentType)
        parcel.writeString(modeType)
        parcel.writeByte(if (reAuthRequired) 1 else 0)
    }

    override fun describeContents(): Int {
        // 0 declares that the parcel carries no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentCardInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentCardInfo {
            return PaymentCardInfo(parcel)
        }

        override fun newArray(size: Int): Array<PaymentCardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
