/*
 * Sends floating window style settings over the channel inherited from ChannelBridge. Each setter
 * makes one invokeMethod call with a fixed name and its boxed value, keeping no other state.
 */
package com.binance.skylinef.plugin.chart;

public final class FloatingWindowStyle extends ChannelBridge {
    /**
     * This key lacks the set prefix the other keys use, and the receiver must match each name
     * verbatim.
     */
    private final String floatingWindowEnableKey = "floatingWindowEnable";
    private final String floatingWindowStrokeColorKey = "setFloatingWindowStrokeColor";
    private final String floatingWindowSolidColorKey = "setFloatingWindowSolidColor";
    private final String floatingWindowLeftTextColorKey = "setFloatingWindowLeftTextColor";
    private final String floatingWindowRightTextColorKey = "setFloatingWindowRightTextColor";

    public final void setFloatingWindowEnable(boolean floatingWindowEnable) {
        getChannel().invokeMethod(this.floatingWindowEnableKey, Boolean.valueOf(floatingWindowEnable));
    }

    /**
     * Colors are passed as plain int values boxed to Integer; nothing here converts or checks
     * them.
     */
    public final void setFloatingWindowLeftTextColor(int floatingWindowLeftTextColor) {
        getChannel().invokeMethod(this.floatingWindowLeftTextColorKey, Integer.valueOf(floatingWindowLeftTextColor));
    }

    public final void setFloatingWindowRightTextColor(int floatingWindowRightColor) {
        getChannel().invokeMethod(this.floatingWindowRightTextColorKey, Integer.valueOf(floatingWindowRightColor));
    }

    public final void setFloatingWindowSolidColor(int floatingWindowSolidColor) {
        getChannel().invokeMethod(this.floatingWindowSolidColorKey, Integer.valueOf(floatingWindowSolidColor));
    }

    public final void setFloatingWindowStrokeColor(int floatingWindowStrokeColor) {
        getChannel().invokeMethod(this.floatingWindowStrokeColorKey, Integer.valueOf(floatingWindowStrokeColor));
    }
}
