/*
 * Immutable screen state: the selectable coins plus an optional filter keyword.
 */
package com.binance.ocbs.activity.coinlist.state

import com.binance.ocbs.data.repository.pojo.OcbsCoinToSelectBean

data class OcbsCoinListViewState(
    val list: List<OcbsCoinToSelectBean> = listOf(),
    val filter: String? = null
)
