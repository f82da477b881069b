/*
 * Holds one wallet coin's display fields as strings. toAsset copies them into the SDK Asset pojo
 * without parsing or formatting them.
 */
package com.binance.dev.activities.home

import com.binance.launcher.sdk.pojo.Asset

sealed class CoinState {
    /**
     * Every field has a default, so callers can name only the fields they have.
     */
    class CoinData(
        val assetCode: String = "",
        val assetName: String = "",
        val assetDigit: String = "",
        val logoUrl: String = "",
        val isLegalMoney: Boolean = false,
        val totalAmount: String = "",
        val totalUSDAmount: String = "",
    ) : CoinState() {
        /**
         * convert to internal used Asset pojo from CoinData
         */
        fun toAsset() = Asset(
            asset = assetCode,
            assetName = assetName,
            logoUrl = logoUrl,
            isLegalMoney = isLegalMoney,
            btcValue = totalUSDAmount,
            totalAmount = totalAmount
        )
    }
}
