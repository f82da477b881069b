package com.binance.market.marketdetail.trade;

public interface TradeCallback {
    /**
     * Passes the selected symbol whose recent trades are to be fetched.
     */
    void onTradeSelected(String symbol);
}
