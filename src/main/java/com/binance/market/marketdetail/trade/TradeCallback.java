package com.binance.market.marketdetail.trade;

public interface TradeCallback {
    /**
     * Passes the selected amount as a String, left unparsed.
     */
    void onTradeSelected(String amount);
}
