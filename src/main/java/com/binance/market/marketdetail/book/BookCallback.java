package com.binance.market.marketdetail.book;

public interface BookCallback {
    /**
     * The picked amount is handed over as a String, unparsed.
     */
    void onBookSelected(String amount);
}
