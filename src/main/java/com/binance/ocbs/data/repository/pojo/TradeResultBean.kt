/*
 * Gson model for a trade response whose only content is the nested "rows" object.
 */
package com.binance.ocbs.data.repository.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TradeResultBean(
    @Expose @SerializedName("rows")
    val rows: TradeRowsBean = TradeRowsBean()
)
