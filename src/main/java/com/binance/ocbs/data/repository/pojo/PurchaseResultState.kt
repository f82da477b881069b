/*
 * Models three purchase outcomes as a sealed hierarchy, each supplying the title, subtitle,
 * description and icon that TitledItem asks for. The in-progress and success states share
 * buildPurchaseMessage, which builds their description and gives it a white, tappable
 * order-history link. Every getter rebuilds its text from resources, so nothing is cached between
 * calls.
 */
package com.binance.ocbs.data.repository.pojo

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.StringRes
import com.binance.dev.base.util.AppInfo
import com.binance.ocbs.R
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.display.PaymentDisplayHelper

sealed class PurchaseResultState: TitledItem {
    /**
     * Builds "<formatted message> <go-to-wallet text>." as spannable text. Both style offsets come
     * from indexOf, so the formatted text must contain purchaseTypeName, and only the first
     * occurrence of each piece is styled.
     */
    protected fun buildPurchaseMessage(
        @StringRes formatResId: Int,
        recurringTypeBean: RecurringTypeBean,
        coin: String,
        jumpOrderHistory: () -> Unit
    ): CharSequence {
        val accessHistory =
            AppInfo.instance.getStringWithArgs(R.string.ocbs_recurring_buy_go_to_wallet_text, coin)
        val purchaseInProgressReminder = "${
            AppInfo.instance.getStringWithArgs(
                formatResId,
                recurringTypeBean.purchaseTypeName
            )
        } $accessHistory."
        val spannableString = SpannableString(purchaseInProgressReminder)
        val safeplanTypeFirstIndex = purchaseInProgressReminder.indexOf(recurringTypeBean.purchaseTypeName)
        spannableString.setSpan(
            ForegroundColorSpan(AppInfo.instance.getColor(R.color.white)),
            safeplanTypeFirstIndex,
            safeplanTypeFirstIndex + recurringTypeBean.purchaseTypeName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Example: a 20-char formatted part and a 10-char accessHistory give 32 chars.
        // accessHistory starts at 21 and both spans end at 31, which leaves the trailing period
        // unstyled and not clickable.
        val accessHistoryFirstIndex = purchaseInProgressReminder.indexOf(accessHistory)
        spannableString.setSpan(
            JumpLinkSpan(jumpOrderHistory),
            accessHistoryFirstIndex,
            purchaseInProgressReminder.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Covers the same range as the link span, so the clickable text is drawn in white.
        spannableString.setSpan(
            ForegroundColorSpan(AppInfo.instance.getColor(R.color.white)),
            accessHistoryFirstIndex,
            purchaseInProgressReminder.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Pending outcome. Here coin fills the argument of the go-to-wallet text in the description.
     */
    class InProgressState(
        status: String = "IN_PROGRESS",
        private val iconRes: Int = R.raw.result_pending,
        private val coin: String,
        private val recurringTypeBean: RecurringTypeBean,
        private val onJumpOrderHistory: () -> Unit
    ) : PurchaseResultState() {

        override fun getTitle(): CharSequence
             = AppInfo.instance.getString2(R.string.ocbs_title_purchase_in_progress)
        override fun getSubtitle(): CharSequence
             = AppInfo.instance.getString2(R.string.ocbs_finish_btn_in_progress)
        override fun getDescription(): CharSequence
             = buildPurchaseMessage(R.string.ocbs_recurring_purchase_processing, recurringTypeBean, coin, onJumpOrderHistory)

        override fun getIconResId(): Int
             = iconRes
    }

    /**
     * Completed outcome. referenceId is its only public property and defaults to null, and
     * cryptoCurrency also serves as the coin in the description.
     */
    class SuccessState(
        status: String = "SUCCESS",
        private val iconRes: Int = R.raw.result_success,
        val referenceId: String? = null,
        private val cryptoAmount: String,
        private val cryptoCurrency: String,
        private val recurringTypeBean: RecurringTypeBean,
        private val onJumpOrderHistory: () -> Unit,
    ) : PurchaseResultState() {

        override fun getTitle(): CharSequence
             {
                // Passes the "amount currency" text together with the currency's length, for
                // example 3 for "0.5 BTC".
                val titleText = SpannableString("$cryptoAmount $cryptoCurrency")
                PaymentDisplayHelper.applyAmountStyle(titleText, cryptoCurrency.length)
                return titleText
            }
        override fun getSubtitle(): CharSequence
             = AppInfo.instance.getString2(R.string.ocbs_finish_btn_in_success)
        override fun getDescription(): CharSequence
             = buildPurchaseMessage(R.string.ocbs_recurring_purchase_success, recurringTypeBean, cryptoCurrency, onJumpOrderHistory)
        override fun getIconResId(): Int
             = iconRes
    }

    /**
     * Failure outcome built from fixed resource strings with no link, so it needs no callback. It
     * also carries the TitledItem.Marker type.
     */
    class FailedState(
        status: String = "FAIL",
        private val iconRes: Int = R.raw.result_failed
        ) : PurchaseResultState(), TitledItem.Marker {
        override fun getTitle(): CharSequence
             = AppInfo.instance.getString2(R.string.ocbs_title_purchase_failed)
        override fun getSubtitle(): CharSequence
             = AppInfo.instance.getString2(R.string.ocbs_finish_btn_failed)
        override fun getDescription(): CharSequence
             = AppInfo.instance.getString2(R.string.ocbs_content_desc_purchase_failed)
        override fun getIconResId(): Int
             = iconRes
    }

    /**
     * Forwards taps to the given callback. A TextView only reports clicks on it when it has a
     * movement method such as LinkMovementMethod.
     */
    class JumpLinkSpan(
        private val jumpOrderHistory: () -> Unit
    ): ClickableSpan() {
        override fun onClick(widget: View) {
            jumpOrderHistory()
        }
    }
}
