/*
 * Holds one state's code and display name inside CardStateBean and parcels them as two strings,
 * stateCode first then state, the order USStateCreator reads back; CardStateBean's parcel code
 * calls both directly for each list element.
 */
package com.binance.card.api

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose

/**
 * US state element in the card state response.
 */
@ApiModelMarker
data class USState(
    @Expose val stateCode: String,
    @Expose val state: String
) : Parcelable {

    class USStateCreator : Parcelable.Creator<USState> {
        override fun createFromParcel(source: Parcel): USState =
            USState(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int): Array<USState?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(stateCode)
        dest.writeString(state)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<USState> = USStateCreator()
    }
}
