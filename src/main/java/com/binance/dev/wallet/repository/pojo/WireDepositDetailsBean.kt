/*
 * Carries wire deposit settings that Gson reads from JSON, and passes them between Android
 * components as a Parcelable. writeToParcel writes the four scalar fields and then the nested
 * template into one parcel. The creator rebuilds the object by reading the same values back in the
 * same order.
 */
package com.binance.dev.wallet.repository.pojo

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@ApiModelMarker
data class WireDepositDetailsBean(
    @Expose
    @SerializedName("isAchEnabled")
    var isAchEnabled: Boolean = false,
    @Expose
    @SerializedName("isCreditEnabled")
    var isCreditEnabled: Boolean = false,
    @Expose
    @SerializedName("status")
    var status: Int = 0,
    @Expose
    @SerializedName("usePlaid")
    var usePlaid: Boolean = false,
    @Expose
    @SerializedName("wireTemplate")
    var wireTemplate: WireTemplateBean = WireTemplateBean()
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, and treats any non-zero Int as
     * true for the three Booleans.
     */
    class WireDepositDetailsCreator : Parcelable.Creator<WireDepositDetailsBean> {
        override fun createFromParcel(parcel: Parcel): WireDepositDetailsBean {
            return WireDepositDetailsBean(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                WireTemplateBean.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<WireDepositDetailsBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Booleans are stored as 1 or 0, so isAchEnabled = true writes 1 and the creator reads
        // that back as true.
        writeInt(if (isAchEnabled) 1 else 0)
        writeInt(if (isCreditEnabled) 1 else 0)
        writeInt(status)
        writeInt(if (usePlaid) 1 else 0)
        // The template is written inline with no null marker or length, so the creator passes the
        // same parcel straight to WireTemplateBean.CREATOR right after the fourth Int.
        wireTemplate.writeToParcel(this, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WireDepositDetailsBean> = WireDepositDetailsCreator()
    }
}
