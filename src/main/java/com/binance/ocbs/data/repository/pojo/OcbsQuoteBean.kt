/*
 * Gson wrapper whose single rows object holds one quote and defaults to an empty
 * OcbsQuoteRowsBean.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OcbsQuoteBean(
    @SerializedName("rows")
    @Expose
    val rows: OcbsQuoteRowsBean = OcbsQuoteRowsBean()
)
