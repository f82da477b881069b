package com.binance.ocbs.activity;

import com.binance.ocbs.data.repository.pojo.TradeRowsBean;

/**
 * Binds the presenter parameter to the confirm-trade presenter and adds dialog, message and detail
 * callbacks.
 */
public interface ConfirmTradeView extends TradeInfoView<OcbsContract.ConfirmTradePresenter> {
    void hideConfirmDialog();
    
    void showConfirmDialog();
    
    void showMessage(String message);
    
    void showTradeDetail(TradeRowsBean tradeRow);
}
