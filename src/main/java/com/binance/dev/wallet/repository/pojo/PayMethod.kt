/*
 * Holds one payment method read from JSON through Gson's @Expose and @SerializedName names, and
 * passes it between Android components as a Parcelable. writeToParcel and PayMethodCreator move
 * the same eleven values in the same order, with both booleans sent as 1 or 0 ints. The three
 * limit getters turn a null or empty limit into "0". equals compares only the seven identifying
 * fields and leaves out hasSelected and the limits.
 */
package com.binance.dev.wallet.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import model.annotations.ApiModelMarker

@ApiModelMarker
data class PayMethod(
    @Expose @SerializedName("bankAccountNumber") var bankAccountNumber: String = "",
    @Expose @SerializedName("bankName") var bankName: String = "",
    @Expose @SerializedName("cardType") var cardType: String = "",
    @Expose @SerializedName("id") var id: String = "",
    @Expose @SerializedName("modeType") var modeType: String = "",
    @Expose @SerializedName("hasSelected") var hasSelected: Boolean = false,
    @Expose @SerializedName("paymentType") var paymentType: String = "",
    @Expose @SerializedName("reAuth.Hidden") var reAuthRequired: Boolean = false,
    @Expose @SerializedName("limitPerTime") private val limitPerTime: String? = "0",
    @Expose @SerializedName("payMethodLimitPerDay") private val payMethodLimitPerDay: String? = "0",
    @Expose @SerializedName("payMethodLimitAvailable") private val payMethodLimitAvailable: String? = "0"

) : Parcelable {
    /**
     * Two objects that differ only in hasSelected or a limit are equal here; for anything that is
     * not a PayMethod, the super call is an identity check, which gives false.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is PayMethod) {
            (bankAccountNumber == other.bankAccountNumber
                    && bankName == other.bankName
                    && cardType == other.cardType
                    && id == other.id
                    && modeType == other.modeType
                    && paymentType == other.paymentType
                    && reAuthRequired == other.reAuthRequired
                    )
        } else super.equals(other)
    }

    /**
     * A null or empty value gives "0", so "" becomes "0" while "500" is returned unchanged; the
     * other two limit getters follow the same rule.
     */
    fun getLimitPerTime(): String {
        return if (limitPerTime.isNullOrEmpty()) "0"
        else limitPerTime
    }

    fun getPayMethodLimitAvailable(): String {
        return if (payMethodLimitAvailable.isNullOrEmpty()) "0"
        else payMethodLimitAvailable

    }

    fun getPayMethodLimitPerDay(): String {
        return if (payMethodLimitPerDay.isNullOrEmpty()) "0"
        else payMethodLimitPerDay
    }

    /**
     * The write order must match the read order in createFromParcel exactly, or each value lands
     * in the wrong field when rebuilt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankAccountNumber)
        parcel.writeString(bankName)
        parcel.writeString(cardType)
        parcel.writeString(id)
        parcel.writeString(modeType)
        parcel.writeInt(if (hasSelected) 1 else 0)
        parcel.writeString(paymentType)
        parcel.writeInt(if (reAuthRequired) 1 else 0)
        // The limits are nullable, and a null written here comes back as null from readString.
        parcel.writeString(limitPerTime)
        parcel.writeString(payMethodLimitPerDay)
        parcel.writeString(payMethodLimitAvailable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val WALLET_PAYMENT_TYPE_ACH = "ach"
        const val WALLET_PAYMENT_TYPE_DEBIT = "debit"
        const val WALLET_PAYMENT_TYPE_WIRE = "wire"
        const val WALLET_PAYMENT_TYPE_INTL_WIRE = "intl wire"
        @JvmField
        final val CREATOR: Parcelable.Creator<PayMethod> = PayMethodCreator()
    }

    class PayMethodCreator : Parcelable.Creator<PayMethod> {
        override fun createFromParcel(parcel: Parcel): PayMethod {
            // The first five strings and paymentType use !! because those properties are non-null;
            // the three limits are passed on nullable, as read.
            return PayMethod(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * The slots start as null until the caller fills them.
         */
        override fun newArray(size: Int): Array<PayMethod?> {
            return arrayOfNulls(size)
        }
    }
}
