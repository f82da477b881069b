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
     * Defaults leave an item hidden, favorite and disabled unless the caller sets them.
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
        val isHidden: Boolean = isEnableCharge
        val isEnabled: Boolean = isLegalMoney
        val isFavorite: Boolean = isEnableWithdraw
        /**
         * totalAmount is passed as the asset's totalAmount. assetDigit, hidden and favorite are not
         * carried into Asset.
         */
        fun toAsset(): Asset = Asset(
            assetCode,
            assetName,
            logoUrl,
            freeUsdValue = totalUsdAmount,
            totalAmount = totalAmount,
            isLegalMoney = isEnabled
        )
    }

    object Empty : WalletCoinViewItem()
}
