/*
 * Holds a basic KYC form as mutable fields that Android can pass between components as a
 * Parcelable. Defaults are empty strings, country "US" and kycType 1. The parcel holds eleven
 * strings and one int with no names, so writeToParcel and BasicKYCFormCreator must list the fields
 * in the same order.
 */
package com.binance.dev.kyc.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import model.annotations.ApiModelMarker

@Keep
@ApiModelMarker
data class BasicKYCForm(
        var address: String = "",
        var birthday: String = "",
        var city: String = "",
        var firstName: String = "",
        var lastName: String = "",
        var middleName: String = "",
        var postalCode: String = "",
        var regionState: String = "",
        var country: String = "US",
        var kycType: Int = 1,
        var gender: String = "",
        var taxId: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(birthday)
        parcel.writeString(city)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(middleName)
        parcel.writeString(postalCode)
        parcel.writeString(regionState)
        parcel.writeString(country)
        // kycType sits tenth, between country and gender, and the creator reads it with readInt at
        // that same position.
        parcel.writeInt(kycType)
        parcel.writeString(gender)
        parcel.writeString(taxId)
    }

    class BasicKYCFormCreator : Parcelable.Creator<BasicKYCForm> {
        override fun createFromParcel(source: Parcel): BasicKYCForm {
            // Arguments follow constructor order, which matches the write order; reordering either
            // side shifts every later value into the wrong field, for example gender would receive
            // the tax id.
            return BasicKYCForm(source.readString()!!, source.readString()!!, source.readString()!!,
                    source.readString()!!, source.readString()!!, source.readString()!!,
                    source.readString()!!, source.readString()!!, source.readString()!!,
                    source.readInt(), source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<BasicKYCForm?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android finds the creator through the static CREATOR field that this named companion
     * provides; each call builds a new BasicKYCFormCreator and delegates to it.
     */
    companion object CREATOR : Parcelable.Creator<BasicKYCForm> {
        override fun createFromParcel(parcel: Parcel): BasicKYCForm {
            return BasicKYCFormCreator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<BasicKYCForm?> {
            return BasicKYCFormCreator().newArray(size)
        }

    }
}
