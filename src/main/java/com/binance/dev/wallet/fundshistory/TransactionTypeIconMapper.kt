/*
 * Maps a numeric trade type to a drawable id and passes that id to the callback once per call.
 */
package com.binance.dev.wallet.fundshistory

import com.binance.dev.wallet.R

object TransactionTypeIconMapper {

    fun mapTradeTypeToIcon(tradeType: Int, typeResId: (Int) -> Unit) {
        // Any type not listed, such as 0 or 9, falls back to ic_grey_reward.
        val iconResId = when (tradeType) {
            6 -> R.drawable.ic_distribution
            1, 7, 8 -> R.drawable.ic_grey_trade
            2, 4 -> R.drawable.ic_grey_qr
            3, 5 -> R.drawable.ic_grey_send
            10 -> R.drawable.ic_grey_trades
            else -> R.drawable.ic_grey_reward
        }
        typeResId.invoke(iconResId)
    }

}
