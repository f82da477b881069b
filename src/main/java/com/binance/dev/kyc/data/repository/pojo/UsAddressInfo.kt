/*
 * Describes one address entry by main and secondary text, place id and state, plus an
 * in-support-area flag; @Parcelize generates its Parcelable code.
 */
package com.binance.dev.kyc.data.repository.pojo

import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@ApiModelMarker
@Parcelize
data class UsAddressInfo(
    @Expose
    var mainText: String?,
    @Expose
    var secondaryText: String?,
    @Expose
    var inSupportArea: Boolean,
    @Expose
    var placeId: String?,
    @Expose
    var state: String?
): Parcelable
