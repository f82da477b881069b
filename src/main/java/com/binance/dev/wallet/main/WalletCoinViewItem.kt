package com.binance.dev.wallet.main

import com.binance.launcher.sdk.pojo.Asset

/**
 * Row types for the wallet coin list. Empty carries no data.
 */
sealed class WalletCoinViewItem {

    class CoinCategoryViewItem(
        private val coinCategory: CoinsCategory,
        private val selected: Boolean
    ) : WalletCoinViewItem() {

        fun getCoinCategory() = coinCategory

        fun isSelected() = selected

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
        private var assetCode: String = "",

        /**
         * asset name
         */
        private var assetName: String = "",
        private var assetDigit: String = "",

        private var logoUrl: String = "",

        private var enabled: Boolean = false,

        private var hidden: Boolean = true,

        private var favorite: Boolean = true,

        private var totalAmount: String = "",

        private var totalUsdAmount: String = ""
    ) : WalletCoinViewItem() {
        fun getAssetCode(): String = assetCode
        fun getAssetDigit(): String = assetDigit
        fun getAssetName(): String = assetName
        fun getLogoUrl(): String = logoUrl
        fun getTotalAmount(): String = totalAmount
        fun getTotalUsdAmount(): String = totalUsdAmount
        fun isHidden(): Boolean = hidden
        fun isEnabled(): Boolean = enabled
        fun isFavorite(): Boolean = favorite
        /**
         * totalAmount is passed as estimatedBtcValue. assetDigit, hidden and favorite are not
         * carried into Asset.
         */
        fun toAsset(): Asset = Asset(
            assetCode,
            assetName,
            logoUrl,
            totalAmountUsd = totalUsdAmount,
            estimatedBtcValue = totalAmount,
            enabled = enabled
        )
    }

    object Empty : WalletCoinViewItem()
}
