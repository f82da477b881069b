package com.binance.market.marketdetail.book;

public interface BookCallback {
    /**
     * The picked symbol is handed over so its order book can be fetched.
     */
    void onBookSelected(String symbol);
}
