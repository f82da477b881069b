package com.binance.trade.internal.adapter

import android.view.View

internal class CoinTypeClickListener(val text:String, val adapter: CoinTypeAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        // Sends the same part the tick compares, so "ABC XYZ" selects "ABC".
        var selection = if(text.contains(" ")) text.substring(0, text.indexOf(" ")).trim() else text

        adapter.onCoinTypeSelected?.invoke(selection)

    }
}
