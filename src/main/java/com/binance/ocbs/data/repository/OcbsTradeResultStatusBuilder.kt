package com.binance.ocbs.data.repository

import android.content.Context
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.data.repository.pojo.PurchaseResultState
import com.binance.ocbs.data.repository.pojo.TradeResultState
import com.binance.ocbs.data.repository.pojo.TitledItem as TradeResultStatus

/**
 * Utility for building [TradeResultStatus] items based on trade results.
 *
 * @property context Context the builder was created with.
 * @property period Value passed on to the non-recurring result states.
 * @property status Status of the trade.
 * @property orderNo Order number, can be null.
 * @property asset Asset being traded, can be null.
 * @property orderId ID related to the purchase, can be null.
 * @property recurringInfo Details about recurring trading, can be null.
 */
class OcbsTradeResultStatusBuilder(
        private val context: Context,
        private var period: Int,
        private var status: String?,
        private var orderNo: String?,
        private var asset: String?,
        private var orderId: String?,
        private val recurringInfo: RecurringTypeBean?
) {
    /**
     * Builds a [TradeResultStatus] based on the packaged conditions.
     *
     * @param jumpOrderHistory Callback to jump to order history if needed.
     * @return Appropriate [TradeResultStatus] based on the trade's outcome.
     */
    fun build(jumpOrderHistory: (orderId:String) -> Unit): TradeResultStatus {
        // A trade counts as recurring only when recurringInfo is present and its flag equals "1".
        // A missing bean or any other flag value gives the one-time result states.
        val isRecurringTrade = recurringInfo != null && recurringInfo.recurringBuyFlag == "1"
        return when (status) {
            "SUCCESS" -> if (!isRecurringTrade) {
                // A SUCCESS status needs asset and orderId to be non-null. If either is null, the
                // !! throws NullPointerException instead of building a state.
                TradeResultState.Success(
                        reference = orderNo,
                        side = period,
                        cryptoAmount = asset!!,
                        cryptoCurrency = orderId!!
                )
            } else {
                // recurringInfo!! cannot fail here because isRecurringTrade already proved it
                // non-null.
                PurchaseResultState.SuccessState(
                        referenceId = orderNo,
                        cryptoAmount = asset!!,
                        recurringTypeBean = recurringInfo!!,
                        cryptoCurrency = orderId!!,
                        onJumpOrderHistory = { jumpOrderHistory(orderId!!) }
                )
            }

            "IN_PROGRESS" -> if (!isRecurringTrade) {
                // Non-recurring states carry period as their prompt value.
                TradeResultState.InProgress(side = period)
            } else {
                PurchaseResultState.InProgressState(
                        coin = orderId!!,
                        recurringTypeBean = recurringInfo!!,
                        onJumpOrderHistory = { jumpOrderHistory(orderId!!) }
                )
            }

            "OCBS_PAYMENT_RE_AUTH_REQUIRED" -> {
                // Re-auth gives the same state whether or not the trade is recurring.
                TradeResultState.ReAuthRequired()
            }
            else -> if (!isRecurringTrade) {
                // Any unrecognised status, including null, falls through to a failed state.
                TradeResultState.Failed(side = period)
            } else {
                PurchaseResultState.FailedState()
            }
        }
    }
}
