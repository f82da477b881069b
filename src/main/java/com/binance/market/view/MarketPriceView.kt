/*
 * Shows a trading pair's headline price and change, and swaps in details for a candle or
 * order-book level the user picks. setPair stores the pair's last price, change text, colour, and
 * precisions derived from tick size and minimum trade, and it writes them to the price texts only
 * while no candle is picked. setCandle does one of three things: with a null candle it restores
 * the stored values; with details on it shows the candle's open, high, low, close and volume;
 * otherwise it puts the candle's close and change in the headline slot. setPair should run before
 * depth or candle data arrive, since their formatting uses its precisions and asset names.
 */
package com.binance.market.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.base.widgets.ThousandTextView
import com.binance.market.R
import com.binance.market.depth.pojo.DepthSelectedInfo
import com.binance.market.sdk.pojo.MarketPair
import com.binance.market.sdk.util.ChangeColorHelper
import com.binance.market.sdk.viewmodel.MarketViewModel
import com.binance.skylinef.plugin.Candle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MarketPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Views are found once in init; an id missing from the layout leaves its field null, and
     * updates to it are skipped.
     */
    private val dateText: TextView?
    private val priceText: ThousandTextView?
    private val pairChangeText: ThousandTextView?
    private val priceInfoLayout: ConstraintLayout?
    private val candleInfoLayout: ConstraintLayout?
    private val volText: ThousandTextView?
    private val openText: ThousandTextView?
    private val highText: ThousandTextView?
    private val lowText: ThousandTextView?
    private val closeText: ThousandTextView?
    private val changeText: ThousandTextView?

    private val depthGroup: Group?
    private val priceDepthText: ThousandTextView?
    private val amountText: ThousandTextView?
    private val costText: ThousandTextView?

    private var candle: Candle? = null

    /**
     * Locale.US keeps English weekday and month abbreviations whatever the device language.
     */
    private val dateFormat = SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US)

    /**
     * Asset names start empty and precisions start at 8 price and 4 amount digits in init until
     * setPair replaces them.
     */
    private var baseAsset: String
    private var quoteAsset: String
    private var pricePrecision: Int
    private var amountPrecision: Int

    /**
     * Last headline values from setPair, kept so they can be restored after a picked candle is
     * cleared.
     */
    private var priceTextValue: String
    private var changeTextValue: String
    /**
     * A colour resource id passed to ContextCompat.getColor, not a colour value; it holds 0 until
     * setPair first runs.
     */
    @ColorRes
    private var changeColor: Int = 0

    init {
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.view_market_price, this)
        dateText = findViewById(R.id.date)
        priceText = findViewById(R.id.price)
        pairChangeText = findViewById(R.id.pairChange)
        priceInfoLayout = findViewById(R.id.priceInfo)
        candleInfoLayout = findViewById(R.id.candleInfo)
        volText = findViewById(R.id.vol)
        openText = findViewById(R.id.open)
        highText = findViewById(R.id.high)
        lowText = findViewById(R.id.low)
        closeText = findViewById(R.id.close)
        changeText = findViewById(R.id.change)

        depthGroup = findViewById(R.id.depthGroup)
        priceDepthText = findViewById(R.id.priceDepth)
        amountText = findViewById(R.id.amount)
        costText = findViewById(R.id.cost)

        // The date line starts at the current day and is reset to it whenever the picked candle is
        // cleared.
        dateText?.text = dateFormat.format(Date())
        baseAsset = ""
        quoteAsset = ""
        pricePrecision = 8
        amountPrecision = 4

        priceTextValue = ""
        changeTextValue = ""
    }

    /**
     * Writes only the stored pair values; the no-details candle branch writes priceText and
     * pairChangeText directly, so this call is what brings the pair values back.
     */
    private fun refreshPriceTexts() {
        priceText?.text = priceTextValue
        pairChangeText?.text = changeTextValue
        pairChangeText?.setTextColor(ContextCompat.getColor(context, changeColor))
    }

    @SuppressLint("SetTextI18n")
    fun setDepthInfo(depthSelectedInfo: DepthSelectedInfo?) {
        // Null hides the whole depth row but leaves its old texts in place.
        depthGroup?.visibility = if (depthSelectedInfo == null) View.GONE else View.VISIBLE
        depthSelectedInfo?.let {
            // Colour comes from AppStyle by side: buy uses the increasing colour and sell the
            // decreasing one.
            val color =
                if (it.isBuy) AppStyle().increasingColor
                else AppStyle().decreasingColor

            priceDepthText?.setTextColor(color)

            val price = FormatUtils.instance.toDoubleOrZero(it.price)
            val amount = FormatUtils.instance.toDoubleOrZero(it.amount)
            // Cost is price times amount, e.g. price 2.5 and amount 4 give 10.0, formatted with
            // the price precision in quote asset units.
            val cost = price * amount

            priceDepthText?.text = FormatUtils.instance.formatDouble(price, pricePrecision) + " $quoteAsset"
            amountText?.text = FormatUtils.instance.formatDouble(amount, amountPrecision) + " $baseAsset"
            costText?.text = FormatUtils.instance.formatDouble(cost, pricePrecision) + " $quoteAsset"
        }
    }

    fun setPair(pair: MarketPair) {
        baseAsset = pair.baseAsset
        quoteAsset = pair.quoteAsset
        // Precision digits come from the magnitude of minTrade and tickSize, and they drive every
        // amount and price format in this view.
        amountPrecision = FormatUtils.instance.getMagnitude(pair.minTrade)
        pricePrecision = FormatUtils.instance.getMagnitude(pair.tickSize)

        // Without a given change, the change is close minus open as doubles, e.g. close "101.5"
        // and open "100" give "1.5".
        val change = pair.change ?: (NumericUtils.instance.toDoubleOrZero(pair.close) - NumericUtils.instance.toDoubleOrZero(pair.open)).toString()
        // The percent loses its leading minus, e.g. -1.25 becomes "1.25", while the change amount
        // keeps its sign; a missing percent shows "0.00".
        val percentChange = pair.changePercent?.toString()?.trimStart('-') ?: "0.00"

        // ChangeColorHelper takes close, open and the built text and returns a colour id together
        // with the text to display.
        val (priceChangeColorId, priceChangeText) = ChangeColorHelper.colorText(
            pair.close,
            pair.open,
            "${FormatUtils.instance.formatString(change, pricePrecision)} (${percentChange}%)"
        )

        this.priceTextValue = FormatUtils.instance.formatString(pair.close, pricePrecision)
        this.changeTextValue = priceChangeText
        this.changeColor = priceChangeColorId

        // While a candle is picked, the headline shows that candle, so new pair data is only
        // stored; it appears once setCandle(null) calls refreshPriceTexts.
        if (candle == null) {
            refreshPriceTexts()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setCandle(candle: Candle?, showDetails: Boolean) {
        this.candle = candle

        // Pair info shows when no candle is picked or details are off; the candle grid shows only
        // for a candle with showDetails true.
        val showPriceInfo = (candle == null) || !showDetails
        priceInfoLayout?.visibility = if (showPriceInfo) View.VISIBLE else View.GONE
        candleInfoLayout?.visibility = if (showPriceInfo) View.GONE else View.VISIBLE

        if (candle == null) {
            // Nothing picked

            dateText?.text = dateFormat.format(Date())
            refreshPriceTexts()
        } else if (showDetails) {
            // Show Kline details

            dateText?.text = dateFormat.format(Date(candle.closeTime))

            // In the details grid the change is the bare close minus open, with no percent.
            val (amountChangeColorId, amountChangeText) =
                ChangeColorHelper.colorText(
                    candle.close.toString(),
                    candle.open.toString(),
                    "${FormatUtils.instance.formatDouble((candle.close - candle.open), pricePrecision)}"
                )

            // Volume uses the amount precision and the base asset, while prices use the price
            // precision.
            volText?.text = FormatUtils.instance.formatDouble(candle.volume, amountPrecision) + " " + baseAsset
            openText?.text = FormatUtils.instance.formatDouble(candle.open, pricePrecision)
            highText?.text = FormatUtils.instance.formatDouble(candle.high, pricePrecision)
            lowText?.text = FormatUtils.instance.formatDouble(candle.low, pricePrecision)
            closeText?.text = FormatUtils.instance.formatDouble(candle.close, pricePrecision)
            changeText?.text = amountChangeText
            changeText?.setTextColor(ContextCompat.getColor(context, amountChangeColorId))
        } else {
            // Show the picked candle's close price and its change

            dateText?.text = dateFormat.format(Date(candle.closeTime))
            // Written straight to the view, leaving priceTextValue untouched so the pair price can
            // be restored later.
            priceText?.text = FormatUtils.instance.formatDouble(candle.close, pricePrecision)

            val change = (candle.close - candle.open)
            // The percent comes from MarketViewModel, with open then close passed as strings;
            // unlike setPair, its sign is not stripped here.
            val percentChange =
                MarketViewModel.calculateChangePercent(
                    candle.open.toString(),
                    candle.close.toString()
                )

            val (priceChangeColorId, priceChangeText) = ChangeColorHelper.colorText(
                candle.close.toString(),
                candle.open.toString(),
                "${FormatUtils.instance.formatDouble(change, pricePrecision)} (${percentChange}%)"
            )

            pairChangeText?.text = priceChangeText
            pairChangeText?.setTextColor(ContextCompat.getColor(context, priceChangeColorId))
        }
    }
}
