/*
 * Declares a single register method that accepts a Candle.
 */
package com.binance.skylinef.plugin;

public interface ChartPluginRegistry {
    public void register(Candle candle);
}
