/*
 * Carries a status record (numeric type and level, paired status and tip strings, two optional
 * flags and a local error flag) and flattens it into an Android Parcel and rebuilds it from one. A
 * Parcel stores values by position with no names, so writeToParcel and
 * KycStatusParcelCreator.createFromParcel must keep the same order and encoding, and a new field
 * must be added at the same spot in both.
 */
package com.binance.dev.kyc.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import model.annotations.ApiModelMarker

@Keep
@ApiModelMarker
data class USNewKYCStatusBean(
    @Expose
    val kycType: Int = -1,
    @Expose
    val kycLevel: Int = -1,
    @Expose
    val status: String = "",
    @Expose
    val createTime: String = "",
    @Expose
    val updateTime: String = "",
    @Expose
    val messageTips: String = "",
    @Expose
    val bindMobileStatus: String = "",
    @Expose
    val bindMobileTips: String = "",
    @Expose
    val mobileCode: String = "",
    @Expose
    val bindMobile: String = "",
    @Expose
    val baseFillStatus: String = "",
    @Expose
    val baseFillTips: String = "",
    @Expose
    val agreementStatus: String = "",
    @Expose
    val agreementTips: String = "",
    @Expose
    val ixrerexStatus: String = "",
    @Expose
    val ixrerexTips: String = "",
    @Expose
    val addressStatus: String = "",
    @Expose
    val addressTips: String = "",
    @Expose
    val faceStatus: String = "",
    @Expose
    val faceTips: String = "",
    @Expose
    val googleFormStatus: String = "",
    @Expose
    val googleFormTips: String = "",
    @Expose
    val nextStep: String = "",
    @Expose
    val remark: String = "",
    @Expose
    val kycFaceSwitch: Boolean? = null,
    @Expose
    val needAddress: Boolean? = null,
    var errorStatusData:Boolean = false
):Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the two Ints and then every String in declaration order, which is the order the
     * creator reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.kycType)
        parcel.writeInt(this.kycLevel)
        parcel.writeString(this.status)
        parcel.writeString(this.createTime)
        parcel.writeString(this.updateTime)
        parcel.writeString(this.messageTips)
        parcel.writeString(this.bindMobileStatus)
        parcel.writeString(this.bindMobileTips)
        parcel.writeString(this.mobileCode)
        parcel.writeString(this.bindMobile)
        parcel.writeString(this.baseFillStatus)
        parcel.writeString(this.baseFillTips)
        parcel.writeString(this.agreementStatus)
        parcel.writeString(this.agreementTips)
        parcel.writeString(this.ixrerexStatus)
        parcel.writeString(this.ixrerexTips)
        parcel.writeString(this.addressStatus)
        parcel.writeString(this.addressTips)
        parcel.writeString(this.faceStatus)
        parcel.writeString(this.faceTips)
        parcel.writeString(this.googleFormStatus)
        parcel.writeString(this.googleFormTips)

        parcel.writeString(this.nextStep)
        parcel.writeString(this.remark)
        // A nullable Boolean takes one or two ints: 0 for null, or 1 followed by 1 for true or 0
        // for false, so false writes 1 then 0. The let block returns Unit rather than null, so the
        // elvis branch runs only when the value is null.
        kycFaceSwitch?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        }?:let {
            parcel.writeInt(0)
        }

        // Uses the same presence-then-value encoding as kycFaceSwitch, written right after it.
        needAddress?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        }?:let {
            parcel.writeInt(0)
        }

        // errorStatusData is always written as a single 1 or 0, with no presence marker.
        parcel.writeInt(if (errorStatusData) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<USNewKYCStatusBean> = KycStatusParcelCreator()
    }

    class KycStatusParcelCreator: Parcelable.Creator<USNewKYCStatusBean>{
        override fun createFromParcel(parcel: Parcel): USNewKYCStatusBean {
            // Kotlin evaluates arguments left to right, so each read takes the next value in the
            // order writeToParcel wrote it. For each flag, the first readInt is the presence
            // marker: 0 gives null and reads nothing more, and any other value leads to a second
            // int that decides true or false.
            return USNewKYCStatusBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else  parcel.readInt() != 0,
                if (parcel.readInt() != 0) true else false
            )
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<USNewKYCStatusBean?> {
            return arrayOfNulls(size)
        }

    }
}
