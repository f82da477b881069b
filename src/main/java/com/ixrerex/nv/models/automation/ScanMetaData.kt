package com.ixrerex.nv.models.automation

import android.os.Parcel
import android.os.Parcelable
import model.annotations.ApiModelMarker
import java.io.Serializable
import java.util.Date

/**
 * Provides information about a scan attempt.
 *
 * @property country Issuing country
 * @property idType Document type
 * @property channel Client channel
 * @property scanReference ID of a scan attempt
 * @property startedAt Start date of transaction
 * @property merchant Merchant name
 * @property captureType Capture type
 * @property mobileDeviceDetails Mobile device details
 */
@ApiModelMarker
data class ScanMetaData(
    var country: String? = null,
    var idType: String? = null,
    var channel: String? = null,
    var scanReference: String? = null,
    var startedAt: Date? = null,
    var merchant: String? = null,
    var captureType: String? = null,
    var mobileDeviceDetails: String? = null,
    var prefilledData: Any? = null
) : Parcelable, Serializable {

    /**
     * Only scanReference is printed, which keeps the country, device details and prefilled data
     * out of log output.
     */
    override fun toString(): String {
        return "ScanMetaData{scanReference='$scanReference'}"
    }

    /**
     * The write order must exactly match the read order in Creator.createFromParcel, since a
     * Parcel has no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(idType)
        parcel.writeString(channel)
        parcel.writeString(scanReference)
        // The Date goes in as a Serializable, and createFromParcel casts it back to Date?, so a
        // null date round-trips as null.
        parcel.writeSerializable(startedAt)
        parcel.writeString(merchant)
        parcel.writeString(captureType)
        parcel.writeString(mobileDeviceDetails)
        // writeValue records a type tag before the value, so prefilledData must be a type Parcel
        // can write.
        parcel.writeValue(prefilledData)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ScanMetaData> {
        override fun createFromParcel(parcel: Parcel) = ScanMetaData(
            country = parcel.readString(),
            idType = parcel.readString(),
            channel = parcel.readString(),
            scanReference = parcel.readString(),
            startedAt = parcel.readSerializable() as Date?,
            merchant = parcel.readString(),
            captureType = parcel.readString(),
            mobileDeviceDetails = parcel.readString(),
            prefilledData = parcel.readValue(Any::class.java.classLoader)
        )

        override fun newArray(size: Int) = arrayOfNulls<ScanMetaData>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanMetaData> = Creator()
    }
}
