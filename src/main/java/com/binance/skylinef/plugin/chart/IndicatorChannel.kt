/*
 * Turns indicator requests into channel calls: multi-line indicators are packed into a description
 * object and sent as its toJson() result, while clear, volume and decimal-size calls send null or
 * a single Int. showAvg, addSma, addEma, addRsi and addWr all share MaDescription, so only the
 * method string tells the chart which indicator to build. The add methods and the show methods use
 * separate keys, and clearMainIndicators, clearSubIndicators and clearSubIndicatorsAndVol each
 * name their own scope.
 */
package com.binance.skylinef.plugin.chart

import com.binance.skylinef.plugin.BollDescription
import com.binance.skylinef.plugin.KdjDescription
import com.binance.skylinef.plugin.MacdDescription
import com.binance.skylinef.plugin.MaDescription

class IndicatorChannel : ChannelBridge() {

    private val avgKey = "showAvg"

    private val smaKey = "addSma"

    private val emaKey = "addEma"

    private val bollKey = "showBoll"

    private val macdKey = "showMacd"

    /**
     * The size parameters feed the description's difWidth and demWidth; no width is supplied for
     * the macd series itself.
     */
    fun showMacd(
        difColor: Int,
        demColor: Int,
        macdColor: Int,
        difSize: Double,
        demSize: Double,
        difName: String,
        demName: String,
        macdName: String,
        difCycle: Int,
        demCycle: Int,
        macdCycle: Int
    ) {
        // Named arguments tie each value to its parameter, so reordering MacdDescription's
        // parameters does not shift values.
        channel.invokeMethod(
            macdKey,
            MacdDescription(
                difColor = difColor,
                demColor = demColor,
                macdColor = macdColor,
                difWidth = difSize,
                demWidth = demSize,
                difName = difName,
                demName = demName,
                macdName = macdName,
                difCycle = difCycle,
                demCycle = demCycle,
                macdCycle = macdCycle,
            ).toJson()
        )
    }

    private val volKey = "showVol"

    fun showVol() {
        // Sends null as the argument; the volume display takes no settings from this side.
        channel.invokeMethod(volKey, null)
    }

    private val kdjKey = "showKdj"

    fun showKdj(
        kColor: Int,
        dColor: Int,
        jColor: Int,
        kSize: Double,
        dSize: Double,
        jSize: Double,
        kName: String,
        dName: String,
        jName: String,
        cycle: Int
    ) {
        // kSize, dSize and jSize map to kWidth, dWidth and jWidth by name, and one cycle covers
        // all three lines.
        channel.invokeMethod(
            kdjKey,
            KdjDescription(
                kColor = kColor,
                dColor = dColor,
                jColor = jColor,
                kWidth = kSize,
                dWidth = dSize,
                jWidth = jSize,
                kName = kName,
                dName = dName,
                jName = jName,
                cycle = cycle
            ).toJson()
        )
    }

    private val rsiKey = "addRsi"

    fun addRsi(cycle: Int, lineColor: Int, lineSize: Double, name: String) {
        // Arguments go to MaDescription by position, so their order must follow its constructor:
        // cycle, color, size, name.
        channel.invokeMethod(rsiKey, MaDescription(cycle, lineColor, lineSize, name).toJson())
    }

    private val wrKey = "addWr"

    fun addWr(cycle: Int, lineColor: Int, lineSize: Double, name: String) {
        channel.invokeMethod(wrKey, MaDescription(cycle, lineColor, lineSize, name).toJson())
    }

    private val clearSubIndicatorsAndVolKey = "clearSubIndicatorsAndVol"

    fun clearSubIndicatorsAndVol() {
        // Differs from clearSubIndicators only by method string; removing the volume display
        // happens on the chart side.
        channel.invokeMethod(clearSubIndicatorsAndVolKey, null)
    }

    private val clearSubIndicatorsKey = "clearSubIndicators"

    fun clearSubIndicators() {
        channel.invokeMethod(clearSubIndicatorsKey, null)
    }

    fun showAvg(cycle: Int, lineColor: Int, lineSize: Double, name: String) {
        channel.invokeMethod(avgKey, MaDescription(cycle, lineColor, lineSize, name).toJson())
    }

    fun addSma(cycle: Int, lineColor: Int, lineSize: Double, name: String) {
        channel.invokeMethod(smaKey, MaDescription(cycle, lineColor, lineSize, name).toJson())
    }

    fun addEma(cycle: Int, lineColor: Int, lineSize: Double, name: String) {
        channel.invokeMethod(emaKey, MaDescription(cycle, lineColor, lineSize, name).toJson())
    }

    fun showBoll(
        upperColor: Int,
        upperSize: Double,
        uppName: String,
        midColor: Int,
        midSize: Double,
        midName: String,
        lowerColor: Int,
        lowerSize: Double,
        lowName: String,
        upperCycle: Int,
        lowerCycle: Int
    ) {
        // Arguments are passed by position and regrouped as three colors, three sizes, three
        // names, then upper and lower cycles, unlike showBoll's own per-band order; this sequence
        // must follow BollDescription's constructor.
        channel.invokeMethod(
            bollKey, BollDescription(
                upperColor,
                midColor,
                lowerColor,
                upperSize,
                midSize,
                lowerSize,
                uppName,
                midName,
                lowName,
                upperCycle,
                lowerCycle
            ).toJson()
        )
    }

    private val clearMainIndicatorsKey = "clearMainIndicators"

    fun clearMainIndicators() {
        channel.invokeMethod(clearMainIndicatorsKey, null)
    }

    private val decimalSizeKey = "setIndicatorDecimalSize"

    fun setIndicatorDecimalSize(decimalSize: Int) {
        // The decimal size goes out as a raw Int with no range check, so zero or negative values
        // reach the chart.
        channel.invokeMethod(decimalSizeKey, decimalSize)
    }

}
