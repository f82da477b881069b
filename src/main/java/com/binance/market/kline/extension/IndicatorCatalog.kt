/*
 * Lists chart indicator names. The known-indicator check accepts only the three main names or
 * "BLANK", so sub indicators such as "MACD" return false.
 */
package com.binance.market.kline.extension

import java.util.ArrayList

object IndicatorCatalog {

    fun isKnownIndicator(indicator: String): Boolean {
        return indicator == "SMA" ||
                indicator == "EMA" ||
                indicator == "BOLL" ||
                indicator == "BLANK"
    }

    fun getMainIndicators(): ArrayList<String> {
        return arrayListOf("SMA", "EMA", "BOLL")
    }

    fun getSubIndicators(): ArrayList<String> {
        return arrayListOf("MACD", "KDJ", "RSI", "WR")
    }
}
