/*
 * Builds the chart's interval buttons and keeps the selected interval in shared preferences.
 * getParamButtons reads the stored interval to mark one button as selected. Tapping a button
 * stores its interval before calling the caller's callback. getCurrentInterval returns "1d" when
 * nothing is stored. Unless breakCache is set, it also maps intervals that have no button onto one
 * that does.
 */
package com.binance.market.kline.extension

import android.content.Context
import androidx.annotation.MainThread
import storage.prefs.SharedPreferenceManager
import base.ui.chart.param.button.ParamButton
import com.binance.dev.base.storage.getKLineCycle
import com.binance.dev.base.storage.setKLineCycle
import com.binance.market.R

object KViewInterval {

    fun getParamButtons(
        context: Context,
        breakCache: Boolean,
        onIntervalSelected: ((String) -> Unit)
    ): List<ParamButton> {
        // Suppose "4h" is stored. With breakCache true it comes back unchanged and no button is
        // selected. With false it becomes "1h", which is also written back, so the 1h button is
        // selected.
        val cur = getCurrentInterval(breakCache)
        return arrayOf(
            "1m",
            "5m",
            "15m",
            "30m",
            "1h",
            "1d",
            "1w",
            "time"
        ).map { str ->
            ParamButton(
                if (str != "time") (getIntervalLabel(context, str)) else null,
                if (str == "time") R.drawable.ic_chart else null,
                selected = str == cur
            ) {
                // Storing first means that a callback which reads getCurrentInterval already sees
                // the new value.
                setCurrentInterval(str)
                onIntervalSelected(str)
            }
        }
    }

    /**
     * normalizeInterval also calls this, so a non-breakCache read can write to preferences as
     * well.
     */
    @MainThread
    fun setCurrentInterval(interval: String) {
        SharedPreferenceManager.getInstance().setKLineCycle(
            interval
        )
    }

    @MainThread
    fun getCurrentInterval(breakCache: Boolean): String {
        val it = SharedPreferenceManager.getInstance().getKLineCycle()
        // An empty stored value yields "1d" before breakCache is considered, so both modes agree
        // on it.
        return if (it.isEmpty()) {
            "1d"
        } else if (breakCache) {
            it
        } else {
            normalizeInterval(it)
        }
    }

    /**
     * Unknown or null intervals give an empty label. The "time" case is not reached from
     * getParamButtons, whose time button gets an icon instead of text.
     */
    private fun getIntervalLabel(context: Context, interval: String?): String {
        return when (interval) {
            "time" -> context.resources.getString(R.string.k_time);
            "1m" -> context.resources.getString(R.string.k_1min);
            "5m" -> context.resources.getString(R.string.k_5min);
            "15m" -> context.resources.getString(R.string.k_15min);
            "30m" -> context.resources.getString(R.string.k_30min);
            "1h" -> context.resources.getString(R.string.k_1h);
            "2h" -> context.resources.getString(R.string.k_2h);
            "4h" -> context.resources.getString(R.string.k_4h);
            "6h" -> context.resources.getString(R.string.k_6h);
            "12h" -> context.resources.getString(R.string.k_12h);

            "1d" -> context.resources.getString(R.string.k_1d);
            "1w" -> context.resources.getString(R.string.k_1w);

            else -> {
                ""
            }
        }
    }


    // Intervals without their own button fall back to a shown one, which is then stored.
    private fun normalizeInterval(wsInterval: String): String {
        // For example, "6h" is rewritten in storage as "1h", and "1M" as "1w". An unrecognized
        // value returns "" without touching storage, so no button will match it.
        return when (wsInterval) {
            "1m" -> "1m"
            "5m" -> "5m"
            "15m" -> "15m"
            "30m" -> "30m"
            "1h" -> "1h"
            "2h" -> {
                setCurrentInterval("1h")
                "1h"
            }
            "1d" -> "1d"
            "1w" -> "1w"
            "4h" -> {
                setCurrentInterval("1h")
                "1h"
            }
            "6h" -> {
                setCurrentInterval("1h")
                "1h"
            }
            "12h" -> {
                setCurrentInterval("1h")
                "1h"
            }
            "1M" -> {
                setCurrentInterval("1w")
                "1w"
            }
            "time" -> "time"
            else -> ""
        }
    }

}
