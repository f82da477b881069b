package com.binance.market.sylas;

import com.binance.dev.base.baseext.BaseView;
import com.binance.skylinef.plugin.Candle;

/**
 * View contract for the candle chart; showError carries no detail, so callers cannot pass a
 * reason.
 */
public interface SkylineView extends BaseView {
    void showLoading();
    
    void showCandleDetail(Candle candle);
    
    void showChart();
    
    void hideChart();
    
    void setLoadingEnabled(boolean isEnabled);
    
    void onChartReady();
    
    void showError();
}
