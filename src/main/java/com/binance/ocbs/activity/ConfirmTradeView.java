package com.binance.ocbs.activity;

import com.binance.ocbs.data.repository.pojo.TradeRowsBean;

/**
 * Binds the presenter parameter to the confirm-trade presenter and adds quote-expiry, re-auth,
 * message and detail callbacks.
 */
public interface ConfirmTradeView extends TradeInfoView<OcbsContract.ConfirmTradePresenter> {
    void expireQuote();
    
    void showReAuthRequiredResult();
    
    void showMessage(String message);
    
    void showTradeDetail(TradeRowsBean tradeRow);
}
