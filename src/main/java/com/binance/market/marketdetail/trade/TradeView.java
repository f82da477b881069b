/*
 * A view contract extending BaseView with one no-argument refreshTrades hook.
 */
package com.binance.market.marketdetail.trade;

import com.binance.dev.base.baseext.BaseView;

public interface TradeView extends BaseView {
    void refreshTrades();
}
