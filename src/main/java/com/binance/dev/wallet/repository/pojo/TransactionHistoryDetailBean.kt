/*
 * Holds one transaction-history detail record whose properties are annotated for Gson with @Expose
 * and explicit JSON key names, and which also implements Android's Parcelable by hand.
 * writeToParcel writes all 25 properties in the primary constructor's order, and ParcelCreator
 * reads them back in exactly that order and with matching int/string types, passing them
 * positionally to the constructor. The companion CREATOR exposes that creator, so parceling and
 * unparceling depend on the two sequences staying in step.
 */
package com.binance.dev.wallet.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 交易历史详情
 *
 * @property address String 对方地址
 * @property status String 交易状态
 * @property time String 交易时间
 * @property delta String 交易数量
 * @property fees String 费用
 * @property txId String 交易哈希
 */
@ApiModelMarker
data class TransactionHistoryDetailBean(
    @Expose
    @SerializedName("transactionDirection")
    var transactionDirection: Int = 0 ,

    @Expose
    @SerializedName("delta")
    var delta: String = "" ,

    @Expose
    @SerializedName("status")
    var status: String = "" ,

    @Expose
    @SerializedName("time")
    var time: String = "" ,
    @Expose
    @SerializedName("curConfirmTimes")
    var curConfirmTimes: Int = 0 ,
    @Expose
    @SerializedName("confirmTimes")
    var confirmTimes: Int = 0 ,

    @Expose
    @SerializedName("address")
    var address: String = "" ,

    @Expose
    @SerializedName("mode")
    var mode: String = "" ,
    @Expose
    @SerializedName("purchaseType")
    var purchaseType: String = "",
    @Expose
    @SerializedName("price")
    var price: String = "" ,
    @Expose
    @SerializedName("fees")
    var fees: String = "0" ,
    @Expose
    @SerializedName("txId")
    var txId: String = "" ,
    @Expose
    @SerializedName("total")
    var total: String = "0" ,
    @Expose
    @SerializedName("purchaseAmount")
    var purchaseAmount: String = "" ,
    @Expose
    @SerializedName("sellAmount")
    var sellAmount: String = "0",

    @Expose
    @SerializedName("fiatSellAmount")
    var fiatSellAmount: String = "0" ,
    @Expose
    @SerializedName("payMethod")
    var payMethod: String = "" ,

    @Expose
    @SerializedName("purchaseBaseAsset")
    var purchaseBaseAsset: String = "",
    @Expose
    @SerializedName("indicated")
    var indicated: String = "" ,
    @Expose
    @SerializedName("amount")
    var amount: String = "0" ,
    @Expose
    @SerializedName("unlockDays")
    var unlockDays: Int = 0 ,
    @Expose
    @SerializedName("memo")
    var memo: String = "" ,
    @Expose
    @SerializedName("network")
    var network: String = "" ,
    @Expose
    @SerializedName("minerFee")
    var minerFee: String = "" ,

    @Expose
    @SerializedName("businessErrorMessage")
    var businessErrorMessage: String = ""
) :
    Parcelable {

    // Returns 0 because only ints and strings are written, so no file descriptors or other special
    // contents are flagged.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the wire format. Adding, removing or reordering a property must be
    // mirrored in createFromParcel, or every later read shifts and picks up the wrong value or
    // type.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(transactionDirection)
            parcel.writeString(delta)
            parcel.writeString(status)
            parcel.writeString(time)
            // These two ints follow the first three strings. The reader expects readInt at the
            // same positions.
            parcel.writeInt(curConfirmTimes)
            parcel.writeInt(confirmTimes)
            parcel.writeString(address)
            parcel.writeString(mode)
            parcel.writeString(purchaseType)
            parcel.writeString(price)
            parcel.writeString(fees)
            parcel.writeString(txId)
            parcel.writeString(total)
            parcel.writeString(purchaseAmount)
            parcel.writeString(sellAmount)
            parcel.writeString(fiatSellAmount)
            parcel.writeString(payMethod)
            parcel.writeString(purchaseBaseAsset)
            parcel.writeString(indicated)
            parcel.writeString(amount)
            // This is the only int after the long string run, matching the single readInt near the
            // end of createFromParcel.
            parcel.writeInt(unlockDays)
            parcel.writeString(memo)
            parcel.writeString(network)
            parcel.writeString(minerFee)
            parcel.writeString(businessErrorMessage)
    }

    class ParcelCreator : Parcelable.Creator<TransactionHistoryDetailBean> {
        /**
         * Each readString()!! relies on writeToParcel never writing null. That holds here because
         * every string property is non-null, but a null would throw NullPointerException on
         * unparcel.
         */
        override fun createFromParcel(parcel: Parcel): TransactionHistoryDetailBean {
            // Arguments are positional, not named. For example, the 21st value read, a readInt,
            // lands in unlockDays, and the last readString lands in businessErrorMessage.
            return TransactionHistoryDetailBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        /**
         * Used by the framework when unparceling arrays, so it returns an array of nulls of the
         * requested length; size 3 gives three null slots.
         */
        override fun newArray(size: Int): Array<TransactionHistoryDetailBean?> {
            return arrayOfNulls(size)
        }
    }
    companion object{

        @JvmField
        val CREATOR: Parcelable.Creator<TransactionHistoryDetailBean> = ParcelCreator()
    }
}
