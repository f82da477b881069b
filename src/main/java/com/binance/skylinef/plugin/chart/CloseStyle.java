/*
 * Forwards close label, close line and triangle styling through the channel inherited from
 * ChannelBridge. Each setter boxes its argument and calls invokeMethod with a fixed method name.
 * Apart from those names no state is kept here, so each call goes out right away and the receiving
 * side decides what it does.
 */
package com.binance.skylinef.plugin.chart;

public final class CloseStyle extends ChannelBridge {
    /**
     * These strings are the method names sent over the channel, so changing one changes which
     * handler receives that setter's call.
     */
    private final String closeTextColorKey = "setCloseTextColor";
    private final String closeLabelStrokeColorKey = "setCloseLabelStrokeColor";
    private final String closeLabelSolidColorKey = "setCloseLabelSolidColor";
    private final String closeLabelPaddingKey = "setCloseLabelPadding";
    private final String closeLineColorKey = "setCloseLineColor";
    private final String closeTextContainerRadiusKey = "setCloseTextContainerRadius";
    private final String closeTriangleVisibleKey = "setCloseTriangleVisible";

    /**
     * Padding and radius go out as Double, colors as Integer and visibility as Boolean, so the
     * receiver must expect these boxed types.
     */
    public final void setCloseLabelPadding(double closeLabelPadding) {
        getChannel().invokeMethod(this.closeLabelPaddingKey, Double.valueOf(closeLabelPadding));
    }

    public final void setCloseLabelSolidColor(int closeLabelSolidColor) {
        getChannel().invokeMethod(this.closeLabelSolidColorKey, Integer.valueOf(closeLabelSolidColor));
    }

    public final void setCloseLabelStrokeColor(int closeLabelStrokeColor) {
        getChannel().invokeMethod(this.closeLabelStrokeColorKey, Integer.valueOf(closeLabelStrokeColor));
    }

    public final void setCloseLineColor(int closeLineColor) {
        getChannel().invokeMethod(this.closeLineColorKey, Integer.valueOf(closeLineColor));
    }

    public final void setCloseTextColor(int closeTextColor) {
        getChannel().invokeMethod(this.closeTextColorKey, Integer.valueOf(closeTextColor));
    }

    public final void setCloseTextContainerRadius(double closeTextContainerRadius) {
        getChannel().invokeMethod(this.closeTextContainerRadiusKey, Double.valueOf(closeTextContainerRadius));
    }

    /**
     * For example, setCloseTriangleVisible(false) sends "setCloseTriangleVisible" with
     * Boolean.FALSE.
     */
    public final void setCloseTriangleVisible(boolean closeTriangleVisible) {
        getChannel().invokeMethod(this.closeTriangleVisibleKey, Boolean.valueOf(closeTriangleVisible));
    }
}
