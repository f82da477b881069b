/*
 * Describes a payment card option with a default for every field, and flattens it into a Parcel
 * and back. The write and read sides must list fields in the same order, since the parcel stores
 * no field names.
 */
package com.binance.ocbs.data.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import model.annotations.ApiModelMarker

@ApiModelMarker
@Keep
class PaymentCardInfo(
    var title: String? = null,
    var type: String? = null,
    var id: String? = null,
    var isSelected: Boolean = false,
    var paymentid: String? = null,
    var paymentType: String? = null,
    var modeType: String? = null,
    var availableLimit: Double = 0.0,
    var dailyLimit: Double = 0.0,
    var reAuthRequired: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(title)
        writeString(type)
        writeString(id)
        // Booleans go into the parcel as int 1 or 0, and createFromParcel turns any non-zero int
        // back into true.
        writeInt(if (isSelected) 1 else 0)
        writeString(paymentid)
        writeString(paymentType)
        writeString(modeType)
        writeDouble(availableLimit)
        writeDouble(dailyLimit)
        writeInt(if (reAuthRequired) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PaymentCardInfo> {
        override fun createFromParcel(parcel: Parcel): PaymentCardInfo {
            // Arguments are positional and follow the write order exactly: three strings, the
            // selection int, three strings, two doubles, then the re-auth int.
            return PaymentCardInfo(
                parcel.readString(), parcel.readString(), parcel.readString(),
                if (parcel.readInt() != 0) true else false, parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readDouble(), parcel.readDouble(),
                if (parcel.readInt() != 0) true else false
            )
        }

        override fun newArray(size: Int): Array<PaymentCardInfo?> {
            return arrayOfNulls(size)
        }
    }
}
