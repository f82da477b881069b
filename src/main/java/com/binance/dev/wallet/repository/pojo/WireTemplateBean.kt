/*
 * Gson model of wire transfer details: account number, address, bank name, address and phone,
 * credit-to, reference, and routing and SWIFT codes. It is also Parcelable so it can be passed
 * between Android components. writeToParcel writes the nine strings in declaration order, and
 * CREATOR reads them back in that same order into the constructor, so the two sequences must
 * change together.
 */
package com.binance.dev.wallet.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class WireTemplateBean(
    @SerializedName("accountNumber")
    @Expose
    var accountNumber: String = "",

    @SerializedName("address")
    @Expose
    var address: String = "",
    @SerializedName("bankAddress")
    @Expose
    var bankAddress: String = "",
    @SerializedName("bankPhone")
    @Expose
    var bankPhone: String = "",
    @SerializedName("creditTo")
    @Expose
    var creditTo: String = "",
    @SerializedName("depositoryBankName")
    @Expose
    var depositoryBankName: String = "",
    @SerializedName("reference")
    @Expose
    var reference: String = "",
    @SerializedName("routingNumber")
    @Expose
    var routingNumber: String = "",
    @SerializedName("swiftCode")
    @Expose
    var swiftCode: String = ""
) : Parcelable {

    /**
     * This order must match the argument order in createFromParcel; reordering or adding a field
     * on only one side shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountNumber)
        parcel.writeString(address)
        parcel.writeString(bankAddress)
        parcel.writeString(bankPhone)
        parcel.writeString(creditTo)
        parcel.writeString(depositoryBankName)
        parcel.writeString(reference)
        parcel.writeString(routingNumber)
        parcel.writeString(swiftCode)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WireTemplateBean> {
        override fun createFromParcel(parcel: Parcel): WireTemplateBean {
            // Each read is asserted non-null, which holds because every field is a non-null String
            // when written.
            return WireTemplateBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WireTemplateBean?> {
            return arrayOfNulls(size)
        }
    }
}
