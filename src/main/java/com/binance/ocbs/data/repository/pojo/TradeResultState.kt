/*
 * Result screen states for a trade, each supplying an icon, a title, a subtitle and a description
 * through the TitledItem methods. Every variant reads its text from string resources through
 * AppInfo.instance when a method is called, not when the object is built. The side field picks the
 * wording: 0 selects the purchase strings and any other value selects the sale strings. Success
 * builds a styled amount title through PaymentDisplayHelper. ReAuthRequired does not depend on
 * side.
 */
package com.binance.ocbs.data.repository.pojo

import android.text.SpannableString

import com.binance.dev.base.util.AppInfo
import com.binance.ocbs.R
import com.binance.ocbs.display.PaymentDisplayHelper

/**
 * Being sealed, every state is one of the four nested classes, so a when over them can be
 * exhaustive.
 */
sealed class TradeResultState : TitledItem {

    /**
     * status and iconRes have defaults, so callers usually pass only side.
     */
    class InProgress(
        val status: String = "IN_PROGRESS",
        private val iconRes: Int = R.raw.result_pending,
        val side: Int
    ): TradeResultState() {
        override fun getIconResId(): Int = iconRes
        override fun getTitle(): CharSequence {
            // Any side other than 0, including negative values, falls to the sale text.
            return if (side == 0) {
                AppInfo.instance.getString2(R.string.ocbs_title_purchase_in_progress)
            } else {
                AppInfo.instance.getString2(R.string.ocbs_title_sale_in_progress)
            }
        }
        override fun getSubtitle(): CharSequence = AppInfo.instance.getString2(R.string.ocbs_finish_btn_in_progress)
        override fun getDescription(): CharSequence {
            return if (side == 0) {
                AppInfo.instance.getString2(R.string.ocbs_content_desc_purchase_in_progress)
            } else {
                AppInfo.instance.getString2(R.string.ocbs_content_desc_sale_in_progress)
            }
        }
    }

    /**
     * reference is never used inside this class and may be null.
     */
    class Success(
        val status: String = "SUCCESS",
        private val iconRes: Int = R.raw.result_success,
        val reference: String? = null,
        val side: Int,
        val cryptoAmount: String,
        val cryptoCurrency: String
    ): TradeResultState() {
        override fun getIconResId(): Int = iconRes
        override fun getTitle(): CharSequence {
            // The single space keeps the currency as the last cryptoCurrency.length characters,
            // which the styling relies on; for example "0.5" and "BTC" give "0.5 BTC", where the
            // last 3 characters are the currency.
            val central = SpannableString(cryptoAmount + " " + cryptoCurrency)
            // The helper's return value is ignored because it adds spans to central in place and
            // returns that same object.
            PaymentDisplayHelper.applyAmountStyle(central, cryptoCurrency.length)
            return central
        }
        override fun getSubtitle(): CharSequence = AppInfo.instance.getString2(R.string.ocbs_finish_btn_in_success)
        override fun getDescription(): CharSequence {
            return if (side == 0) {
                AppInfo.instance.getStringWithArgs(resId = R.string.ocbs_content_desc_purchase_success, cryptoCurrency)
            } else {
                // For a sale, the description argument is the fixed text "USD" rather than
                // cryptoCurrency.
                AppInfo.instance.getStringWithArgs(resId = R.string.ocbs_content_desc_sale_success, "USD")
            }
        }
    }

    /**
     * Failed is the only state that also implements TitledItem.Marker.
     */
    class Failed(
        val status: String = "FAIL",
        private val iconRes: Int = R.raw.result_failed,
        val side: Int
    ): TradeResultState(), TitledItem.Marker {
        override fun getIconResId(): Int = iconRes
        override fun getTitle(): CharSequence {
            return if (side == 0) {
                AppInfo.instance.getString2(R.string.ocbs_title_purchase_failed)
            } else {
                AppInfo.instance.getString2(R.string.ocbs_title_sale_failed)
            }
        }
        override fun getSubtitle(): CharSequence = AppInfo.instance.getString2(R.string.ocbs_finish_btn_failed)
        override fun getDescription(): CharSequence {
            return if (side == 0) {
                AppInfo.instance.getString2(R.string.ocbs_content_desc_purchase_failed)
            } else {
                AppInfo.instance.getString2(R.string.ocbs_content_desc_sale_failed)
            }
        }
    }

    /**
     * ReAuthRequired reuses the failed icon by default.
     */
    class ReAuthRequired(
        val status: String = "OCBS_PAYMENT_RE_AUTH_REQUIRED",
        private val iconRes: Int = R.raw.result_failed
    ) : TradeResultState() {
        override fun getIconResId(): Int = iconRes
        override fun getTitle(): CharSequence = AppInfo.instance.getString2(R.string.ocbs_title_ach_re_auth_required)
        /**
         * The subtitle is the generic go_back string, not a trade-specific label.
         */
        override fun getSubtitle(): CharSequence = AppInfo.instance.getString2(R.string.go_back)
        override fun getDescription(): CharSequence {
            return AppInfo.instance.getString2(R.string.ocbs_reauth_content_desc_purchase_failed)
        }
    }

}
