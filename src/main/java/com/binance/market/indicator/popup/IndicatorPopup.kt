/*
 * Base popup for choosing chart indicators, inflated from the layout passed in. The layout has two
 * radio groups: main indicators (none, SMA, EMA, BOLL) and sub indicators (VOL, MACD, KDJ, RSI). A
 * checked button's label is matched against string resources and turned into an indicator code,
 * which goes to OnIndicatorSelectedListener together with this popup. showIndicatorMenu first
 * marks the current choices; subclasses call it and then size and place the window.
 */
package com.binance.market.indicator.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.binance.dev.base.util.AppInfo
import com.binance.market.R

/**
 * Abstract because onClick from View.OnClickListener is left to subclasses.
 */
abstract class IndicatorPopup(private val context: Context, layoutId: Int) : PopupWindow(), View.OnClickListener {

    // UI
    private var noneButton: RadioButton? = null
    private var smaButton: RadioButton? = null
    private var emaButton: RadioButton? = null
    private var bollButton: RadioButton? = null

    private var volButton: RadioButton? = null
    private var macdButton: RadioButton? = null
    private var kdjButton: RadioButton? = null
    private var rsiButton: RadioButton? = null

    var listener: OnIndicatorSelectedListener? = null

    init {
        isOutsideTouchable = true
        // Focusable together with outside touches lets a tap outside the window dismiss the popup.
        isFocusable = true
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root's XML layout params are ignored; the window size
        // comes from the width and height the subclasses set.
        contentView = inflater.inflate(layoutId, null, false)
        contentView.apply {

            // set up top layout: main indicator
            noneButton = findViewById(R.id.indicatorNone)
            smaButton = findViewById(R.id.indicatorSMA)
            emaButton = findViewById(R.id.indicatorEMA)
            bollButton = findViewById(R.id.indicatorBoll)

            // set up bottom layout: overlay indicator
            volButton = findViewById(R.id.indicatorVol)
            macdButton = findViewById(R.id.indicatorMACD)
            kdjButton = findViewById(R.id.indicatorKDJ)
            rsiButton = findViewById(R.id.indicatorRSI)

            val groupIndicatorOne = contentView?.findViewById<RadioGroup>(R.id.groupIndicatorOne)
            groupIndicatorOne?.setOnCheckedChangeListener { radioGroup, checkedId ->
                var indicator : String
                val btn = radioGroup.findViewById<RadioButton>(checkedId)
                //Only SMA, EMA and BOLL will be selected by group indicator.
                val indicatorName = btn.text
                // The code comes from the button's localized text, so labels must equal these
                // strings; any other label, such as the none button's, gives "BLANK".
                if(indicatorName == AppInfo.getString2(R.string.kv_sma)){
                    indicator = "SMA"
                } else if (indicatorName == AppInfo.getString2(R.string.kv_ema)) {
                    indicator = "EMA"
                } else if (indicatorName == AppInfo.getString2(R.string.kv_boll)) {
                    indicator = "BOLL"
                } else {
                    indicator = "BLANK"
                }
                // The popup is passed along so the receiver knows which popup, landscape or
                // portrait, made the choice.
                listener?.onIndicatorSelected(indicator, this@IndicatorPopup)
            }
            val groupIndicatorTwo = contentView?.findViewById<RadioGroup>(R.id.groupIndicatorTwo)
            groupIndicatorTwo?.setOnCheckedChangeListener { radioGroup, checkedId ->
                var indicator : String
                val btn = radioGroup.findViewById<RadioButton>(checkedId)
                val indicatorName = btn.text
                if(indicatorName == AppInfo.getString2(R.string.kv_macd)){
                    indicator = "MACD"
                } else if (indicatorName == AppInfo.getString2(R.string.kv_kdj)) {
                    indicator = "KDJ"
                } else if (indicatorName == AppInfo.getString2(R.string.kv_rsi)) {
                    indicator = "RSI"
                } else {
                    // Every label other than MACD, KDJ and RSI, including the volume button's,
                    // maps to "VOL".
                    indicator = "VOL"
                }
                listener?.onIndicatorSelected(indicator, this@IndicatorPopup)
            }
        }
    }

    /**
     * Greys the four main buttons and makes them unclickable; nothing in this class turns them
     * back on, so they stay disabled for this popup instance.
     */
    private fun disableMainButtons() {
        noneButton?.isClickable = false
        smaButton?.isClickable = false
        emaButton?.isClickable = false
        bollButton?.isClickable = false
        noneButton?.setTextColor(ContextCompat.getColor(context, R.color.grey_500))
        smaButton?.setTextColor(ContextCompat.getColor(context, R.color.grey_500))
        emaButton?.setTextColor(ContextCompat.getColor(context, R.color.grey_500))
        bollButton?.setTextColor(ContextCompat.getColor(context, R.color.grey_500))
    }

    private fun checkMainIndicator(indicator: String?) {
        // A null main indicator means none may be chosen, so the main row is disabled and nothing
        // in it is checked.
        if (indicator == null) {
            disableMainButtons()
        }else {
            // Codes other than these four leave the main group's check as it was.
            when (indicator) {
                "EMA" -> emaButton?.isChecked = true
                "SMA" -> smaButton?.isChecked = true
                "BOLL" -> bollButton?.isChecked = true
                "BLANK" -> noneButton?.isChecked = true
            }
        }
    }

    /**
     * Expects the same codes that the sub group's listener produces; any other value changes
     * nothing.
     */
    private fun checkSubIndicator(indicator: String) {
        when(indicator) {
            "VOL" -> volButton?.isChecked = true
            "MACD" -> macdButton?.isChecked = true
            "KDJ" -> kdjButton?.isChecked = true
            "RSI" -> rsiButton?.isChecked = true
        }
    }

    /**
     * Checking a button here fires the group's change listener whenever the check actually
     * changes, so the listener can get onIndicatorSelected before the window appears.
     */
    open fun showIndicatorMenu(anchorView: View, currentIndicator: String?, currentSubIndicator: String) {
        checkMainIndicator(currentIndicator)
        checkSubIndicator(currentSubIndicator)
    }

    /**
     * Receives "SMA", "EMA", "BOLL" or "BLANK" from the main group and "VOL", "MACD", "KDJ" or
     * "RSI" from the sub group.
     */
    interface OnIndicatorSelectedListener {
        fun onIndicatorSelected(indicator: String, indicatorPopup : IndicatorPopup)
    }
}
