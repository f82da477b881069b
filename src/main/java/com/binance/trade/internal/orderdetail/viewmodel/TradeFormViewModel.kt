/*
 * Holds the state of an order entry form: the number being typed, derived totals, the selected
 * market pair, its latest close price and the result of submitting. Each calculation method passes
 * its inputs to BigDecimalUtils and publishes one LiveData, using an empty string on any failure.
 * setTradeBean has to run before updateSelectedPrice and submitOrder, since both read the pair
 * symbol from tradeBean. submitOrder sends the order through OrderApi, shows progress, and reports
 * either submitted = true or a resolved error message through errorEvent.
 */
package com.binance.trade.internal.orderdetail.viewmodel

import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.SingleEventLiveData
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.util.BigDecimalUtils
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.pojo.TradeBean
import com.binance.trade.internal.orderapi.OrderApi
import com.binance.trade.internal.repository.pojo.PlaceOrderResponse

class TradeFormViewModel : BaseViewModel() {

    val formattedInput = MutableLiveData<String>()
    val limitTotal = MutableLiveData<String>()
    val inputType = MutableLiveData<Int>()
    val limitAmount = MutableLiveData<String>()
    val amountTotal = MutableLiveData<String>()
    val tradeBean = MutableLiveData<TradeBean>()
    val submitted = MutableLiveData<Boolean>()
    val errorEvent = SingleEventLiveData<String>()
    /**
     * Close price of the pair matching tradeBean, or empty when there is no match; a plain field
     * that is not observed.
     */
    var selectedPrice = ""

    /**
     * Passes total and limit to BigDecimalUtils.divide at the given scale and publishes the plain
     * string, with no exponent, to limitTotal; any Throwable yields an empty string.
     */
    fun calculateAmountFromTotal(total: String, limit: String, scale: Int) {
        val result = try {
            BigDecimalUtils.divide(total, arrayOf(limit), scale = scale).toPlainString()
        } catch (e: Throwable) {
            ""
        }
        limitTotal.value = result
    }

    fun switchInputFocus(switchedInputType: Int) {
        inputType.value = switchedInputType
    }

    /**
     * Trims to digit decimals, then blanks input that is empty or exactly "0"; "3.456" with digit
     * 2 becomes "3.45", while "0.0" is kept.
     */
    fun updateInput(input: String, digit: Int) {
        val newContent = truncateToDigits(input, digit)

        if (newContent.isEmpty() || newContent == "0") {
            formattedInput.value = ""
        } else {
            formattedInput.value = newContent
        }
    }

    fun updateSelectedPrice(pairs: List<MarketPair>) {
        // Compares symbols ignoring case and skips pairs with a null or empty symbol; with no
        // tradeBean, no match or a null close, the price becomes empty.
        val priceStatus =
            pairs.find { !it.symbol.isNullOrEmpty() && it.symbol.equals(tradeBean.value?.marketPair?.symbol, true) }
        selectedPrice = priceStatus?.close ?: ""
    }

    /**
     * Same pattern as calculateAmountFromTotal, but publishes to amountTotal.
     */
    fun calculatePriceFromTotal(total: String, amount: String, scale: Int) {
        val result = try {
            BigDecimalUtils.divide(total, arrayOf(amount), scale = scale).toPlainString()
        } catch (e: Throwable) {
            ""
        }
        amountTotal.value = result
    }

    /**
     * Multiplies through BigDecimalUtils.multiply and publishes to limitAmount, or an empty string
     * on failure.
     */
    fun calculateLimitAmount(limit: String, amount: String, scale: Int) {
        val result = try {
            BigDecimalUtils.multiply(limit, arrayOf(amount), scale = scale).toPlainString()
        } catch (e: Throwable) {
            ""
        }
        limitAmount.value = result
    }

    fun setTradeBean(bean: TradeBean?) {
        tradeBean.value = bean
    }

    fun submitOrder(
        side: String,
        quantity: String,
        type: String,
        limitPrice: String = "",
        stopPrice: String = ""
    ) {
        // With no trade bean the symbol is empty and is still sent.
        val symbol = tradeBean.value?.marketPair?.symbol.orEmpty()

        (
            OrderApi.placeOrder(
                symbol = symbol,
                side = side,
                type = type,
                price = limitPrice,
                stopPrice = stopPrice,
                quantity = quantity
            )
        ).applySchedulers()?.also {
            val observer = object : BaseObserver<PlaceOrderResponse>() {
                override fun onSuccess(body: PlaceOrderResponse?) {
                    // Both outcomes hide the progress that is shown at the end of submitOrder.
                    hideProgress()
                    submitted.value = true
                }

                override fun onFailure(e: Throwable) {
                    hideProgress()
                    errorEvent.value = NetworkErrorHandler.resolveErrorTip(e)
                }


            }

            it.subscribeWith(observer)
            observer.autoDispose()
        }

        showProgress()
    }


    /**
     * Cuts text to at most digit characters after the first '.' without rounding; text with no
     * point, or with few enough decimals, is returned unchanged.
     */
    fun truncateToDigits(text: String, digit: Int): String {

        var retString = text

        if (text.contains(".")) {
            val decimalIndex = text.indexOf(".")
            //找到小数点的位置
            if (text.length - 1 - decimalIndex > digit) {
                // Trimming happens only when more than digit characters follow the point:
                // "12.3456" with digit 2 has 4, so the end index is 2 + 2 + 1 = 5, giving "12.34".
                try {
                    // With digit 0 the point is dropped as well, so "12.3" becomes "12", but "12."
                    // stays as it is because nothing follows the point.
                    retString = if (digit == 0) {
                        //个数为 0的时候，只保留小数点前的部分
                        val subSequence = text.subSequence(0, decimalIndex + digit)
                        subSequence.toString()
                    } else {
                        //个数不为 0的时候，保留小数点后 digit位
                        val subSequence = text.subSequence(0, decimalIndex + digit + 1)
                        subSequence.toString()
                    }
                } catch (e: Exception) {
                    // An out-of-range index leaves the input unchanged.
                    retString = text
                }

            }
        }

        return retString
    }
}
