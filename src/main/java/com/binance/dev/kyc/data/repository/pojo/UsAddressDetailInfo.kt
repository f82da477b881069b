/*
 * Holds a nullable street, postal code, city and state; @Parcelize generates its Parcelable code
 * so it can travel in a Bundle.
 */
package com.binance.dev.kyc.data.repository.pojo

import android.os.Parcelable
import model.annotations.ApiModelMarker
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@ApiModelMarker
@Parcelize
data class UsAddressDetailInfo(
    @Expose
    var street: String?,
    @Expose
    var postalCode: String?,
    @Expose
    var city: String?,
    @Expose
    var state: String?
): Parcelable
