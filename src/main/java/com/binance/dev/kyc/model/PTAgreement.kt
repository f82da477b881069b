/*
 * Holds an agreement's content string, read from JSON through Gson's Expose field, and lets
 * Android pass it between components as a Parcelable. The content defaults to empty, and it is the
 * only value written to or read from the parcel.
 */
package com.binance.dev.kyc.model

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose

@ApiModelMarker
data class PTAgreement(
        @Expose val content: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
    }

    class PTAgreementCreator : Parcelable.Creator<PTAgreement> {
        override fun createFromParcel(source: Parcel): PTAgreement {
            return PTAgreement(source.readString()!!)
        }

        override fun newArray(size: Int): Array<PTAgreement?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android finds the creator through the static CREATOR field that this named companion
     * provides; each call delegates to a new PTAgreementCreator.
     */
    companion object CREATOR : Parcelable.Creator<PTAgreement> {
        override fun createFromParcel(parcel: Parcel): PTAgreement {
            return PTAgreementCreator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<PTAgreement?> {
            return PTAgreementCreator().newArray(size)
        }
    }
}
