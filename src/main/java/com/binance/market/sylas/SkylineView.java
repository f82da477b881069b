package com.binance.market.sylas;

import com.binance.dev.base.baseext.BaseView;
import com.binance.skylinef.plugin.Candle;

/**
 * View contract for the candle chart; onRequestFailed carries no detail, so callers cannot pass a
 * reason.
 */
public interface SkylineView extends BaseView {
    void showLoading();
    
    void onCandleUpdate(Candle candle);
    
    void hideLoading();
    
    void requestCandles(boolean showProgress);
    
    void onRequestTimeout();
    
    void onChartReady();
    
    void onRequestFailed();
}
