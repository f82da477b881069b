/*
 * Pushes chart styling settings to the chart over the channel from ChannelBridge, one invokeMethod
 * per setting. Each method forwards its single argument unchanged under a fixed method string,
 * kept either in a private field or inline; that string, not the Kotlin method name, is what the
 * receiving side matches. Calls carry no result callback, so any reply or error from the chart is
 * not seen here. Nothing is stored locally, so the chart keeps the current style and a repeated
 * call just sends the value again.
 */
package com.binance.skylinef.plugin.chart

class ChartStyleChannel : ChannelBridge() {

    /**
     * Weights go out as raw Ints with no range check here, so zero or negative values reach the
     * chart unchanged.
     */
    private val mainWeightKey = "setMainGraphWeight"

    fun setMainGraphWeight(newWeight: Int) {
        channel.invokeMethod(mainWeightKey, newWeight)
    }

    private val subWeightKey = "setSubGraphWeight"

    fun setSubGraphWeight(newWeight: Int) {
        channel.invokeMethod(subWeightKey, newWeight)
    }

    /**
     * The key is "lineMode", not "setLineMode", so the receiver must handle this exact string.
     */
    private val lineModeKey = "lineMode"

    fun setLineMode(newMode: Boolean) {
        channel.invokeMethod(lineModeKey, newMode)
    }

    /**
     * Colors here and below are sent as Int values untouched; any packing of channels into the Int
     * must match what the chart decodes.
     */
    fun setLineModeLineColor(lineColor: Int) {
        channel.invokeMethod("setLineModeLineColor", lineColor)
    }

    fun setLineModeFillStartColor(startFillColor: Int) {
        channel.invokeMethod("setLineModeFillStartColor", startFillColor)
    }

    fun setLineModeFillEndColor(endFillColor: Int) {
        channel.invokeMethod("setLineModeFillEndColor", endFillColor)
    }

    /**
     * Widths, radii and paddings are typed Double, so they arrive at the chart as floating-point
     * numbers even for whole values.
     */
    fun setLineModeLineWidth(width: Double) {
        channel.invokeMethod("setLineModeLineWidth", width)
    }

    fun setLineModeChangeColor(changeColor: Boolean) {
        channel.invokeMethod("setLineModeChangeColor", changeColor)
    }

    fun setLineModePointInnerRadius(useRadius: Double) {
        channel.invokeMethod("setLineModePointInnerRadius", useRadius)
    }

    fun setLineModePointOuterRadius(useRadius: Double) {
        channel.invokeMethod("setLineModePointOuterRadius", useRadius)
    }

    private val timePatternKey = "setTimePattern"

    /**
     * The pattern string is passed through without validation; an empty or malformed pattern
     * reaches the chart as is.
     */
    fun setTimePattern(newPattern: String) {
        channel.invokeMethod(timePatternKey, newPattern)
    }

    private val tickSizeKey = "setTickSize"

    /**
     * Tick size and lot size are both sent as bare Ints with no check on sign or range.
     */
    fun setTickSize(size: Int) {
        channel.invokeMethod(tickSizeKey, size)
    }

    private val lotSizeKey = "setLotSize"

    fun setLotSize(size: Int) {
        channel.invokeMethod(lotSizeKey, size)
    }

    private val fontKey = "setFont"

    fun setFont(font: String) {
        channel.invokeMethod(fontKey, font)
    }


    private val increaseColorKey = "setIncreaseColor"

    fun setIncreaseColor(color: Int) {
        channel.invokeMethod(increaseColorKey, color)
    }

    private val decreaseColorKey = "setDecreaseColor"

    fun setDecreaseColor(color: Int) {
        channel.invokeMethod(decreaseColorKey, color)
    }

    /**
     * Nothing here derives transparent colors from the increase or decrease colors; each is a
     * separate call with its own value.
     */
    fun setIncreaseTransparentColor(color: Int) {
        channel.invokeMethod("setIncreaseTransparentColor", color)
    }

    fun setDecreaseTransparentColor(color: Int) {
        channel.invokeMethod("setDecreaseTransparentColor", color)
    }

    private val lineEndCircleKey = "setShowLineEndCircle"

    fun setShowLineEndCircle(isShow: Boolean) {
        channel.invokeMethod(lineEndCircleKey, isShow)
    }

    private val borderColorKey = "setBorderColor"

    fun setBorderColor(borderColor: Int) {
        channel.invokeMethod(borderColorKey, borderColor)
    }

    private val axisTextColorKey = "setAxisTextColor"

    fun setAxisTextColor(colorValue: Int) {
        channel.invokeMethod(axisTextColorKey, colorValue)
    }

    fun setAxisTextEndPadding(padding: Double) {
        channel.invokeMethod("setAxisTextEndPadding", padding)
    }

    fun setAxisIndicatorTextStartPadding(padding: Double) {
        channel.invokeMethod("setAxisIndicatorTextStartPadding", padding)
    }

    fun setXBottomPadding(padding: Double) {
        channel.invokeMethod("setXBottomPadding", padding)
    }

    fun showCloseInfo(showCloseInfo: Boolean) {
        channel.invokeMethod("showCloseInfo", showCloseInfo)
    }

    private val backgroundColorKey = "setBackgroundColor"

    fun setBackgroundColor(backgroundColor: Int) {
        channel.invokeMethod(backgroundColorKey, backgroundColor)
    }

    fun setDefaultRightOffset(defaultRightOffset: Double) {
        channel.invokeMethod("setDefaultRightOffset", defaultRightOffset)
    }

    fun setVolumeMonochromeColor(colorValue: Int) {
        channel.invokeMethod("setVolumeMonochromeColor", colorValue)
    }

    fun setVolumeShowTextValues(show: Boolean) {
        channel.invokeMethod("setVolumeShowTextValues", show)
    }

    fun showOnlyCenterAxisValue(show: Boolean) {
        channel.invokeMethod("showOnlyCenterAxisValue", show)
    }

    private val markTextColorKey = "setMarkTextColor"

    fun setMarkTextColor(color: Int) {
        channel.invokeMethod(markTextColorKey, color)
    }

    private val crosslineColorKey = "setCrosslineColor"

    fun setCrosslineColor(color: Int) {
        channel.invokeMethod(crosslineColorKey, color)
    }

    private val crosslineTextColorKey = "setCrosslineTextColor"

    fun setCrosslineTextColor(color: Int) {
        channel.invokeMethod(crosslineTextColorKey, color)
    }

    private val crosslineTextRectColorKey = "setCrosslineTextRectColor"

    fun setCrosslineTextRectColor(color: Int) {
        channel.invokeMethod(crosslineTextRectColorKey, color)
    }

    private val crosslineHoverKey = "enableCrosslineHover"

    fun enableCrosslineHover(isEnable: Boolean) {
        channel.invokeMethod(crosslineHoverKey, isEnable)
    }

    private val crosslineHoverDurationKey = "setCrosslineHoverDuration"

    /**
     * The duration is a bare Int; no unit conversion happens here, so it reaches the chart in
     * whatever unit the caller uses.
     */
    fun setCrosslineHoverDuration(duration: Int) {
        channel.invokeMethod(crosslineHoverDurationKey, duration)
    }

    private val crosslineVerticalOnlyKey = "setCrosslineVerticalOnly"

    fun setCrosslineVerticalOnly(isOnlyVertical: Boolean) {
        channel.invokeMethod(crosslineVerticalOnlyKey, isOnlyVertical)
    }

    private val crosslineCandleKey = "sendCrosslineCandleToPlatform"

    /**
     * Only a Boolean flag travels with this call; no candle data is sent from this side.
     */
    fun sendCrosslineCandleToPlatform(isSend: Boolean) {
        channel.invokeMethod(crosslineCandleKey, isSend)
    }

    private val watermarkLogoKey = "showWatermarkLogo"

    /**
     * The resource id is sent as a raw Int, so it is meaningful only if the receiving side can
     * resolve it.
     */
    fun showWatermarkLogo(resId: Int) {
        channel.invokeMethod(watermarkLogoKey, resId)
    }

}
