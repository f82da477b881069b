/*
 * Holds the status, error reason and id of an agreement, read from JSON through Gson's Expose
 * fields, and lets Android pass it between components as a Parcelable. All three values are
 * strings that default to empty.
 */
package com.binance.dev.kyc.model

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose

@ApiModelMarker
data class AgreementStatus(
        @Expose val agreementStatus: String = "",
        @Expose val errorReason: String = "",
        @Expose val agreementId: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Strings go out in constructor order, and AgreementStatusCreator reads them back by
        // position, so both sides must change together.
        dest.writeString(agreementStatus)
        dest.writeString(errorReason)
        dest.writeString(agreementId)
    }

    class AgreementStatusCreator : Parcelable.Creator<AgreementStatus> {
        override fun createFromParcel(source: Parcel): AgreementStatus {
            return AgreementStatus(source.readString()!!, source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<AgreementStatus?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android looks for a static field named CREATOR, which naming the companion object provides;
     * each call builds a new AgreementStatusCreator and delegates to it.
     */
    companion object CREATOR : Parcelable.Creator<AgreementStatus> {
        override fun createFromParcel(parcel: Parcel): AgreementStatus {
            return AgreementStatusCreator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<AgreementStatus?> {
            return AgreementStatusCreator().newArray(size)
        }
    }
}
