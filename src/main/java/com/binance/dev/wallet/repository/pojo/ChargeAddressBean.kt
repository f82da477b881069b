/*
 * Holds the "rows" array of a Gson-parsed response as a nullable list of charge address items.
 */
package com.binance.dev.wallet.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChargeAddressBean constructor(
    @SerializedName("rows")
    @Expose
    val rows: List<ChargeAddressItemBean>? = emptyList(),
)
