package com.binance.dev.wallet.main

import com.binance.launcher.sdk.pojo.Asset

/**
 * Row types for the wallet coin list. Empty carries no data.
 */
sealed class WalletCoinViewItem {

    class CoinCategoryViewItem(
        val coinCategory: CoinsCategory,
        private val selected: Boolean
    ) : WalletCoinViewItem() {

        val isSelected get() = selected

        enum class CoinsCategory {
            FIAT,
            CRYPTO
        }

        enum class SortOrder {
            NONE,
            A_Z,
            USD_VALUE
        }
    }

    /**
     * Defaults leave an item chargeable, withdrawable and not legal money unless the caller sets them.
     */
    class AssetItem(
        /**
         * asset code
         */
        val assetCode: String = "",

        /**
         * asset name
         */
        val assetName: String = "",
        val assetDigit: String = "",

        val logoUrl: String = "",

        isLegalMoney: Boolean = false,

        isEnableCharge: Boolean = true,

        isEnableWithdraw: Boolean = true,

        val totalAmount: String = "",

        val totalUsdAmount: String = ""
    ) : WalletCoinViewItem() {
        val isEnableCharge: Boolean = isEnableCharge
        val isLegalMoney: Boolean = isLegalMoney
        val isEnableWithdraw: Boolean = isEnableWithdraw
        /**
         * totalAmount is passed as the asset's totalAmount. assetDigit, isEnableCharge and isEnableWithdraw are not
         * carried into Asset.
         */
        fun toAsset(): Asset = Asset(
            assetCode,
            assetName,
            logoUrl,
            freeUsdValue = totalUsdAmount,
            totalAmount = totalAmount,
            isLegalMoney = isLegalMoney
        )
    }

    object Empty : WalletCoinViewItem()
}
