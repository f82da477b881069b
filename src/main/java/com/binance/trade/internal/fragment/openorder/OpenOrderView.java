/*
 * View contract for open orders: removes one order or all orders for a symbol, shows empty and
 * loading states, ends a refresh, and resolves a MarketPair from a symbol.
 */
package com.binance.trade.internal.fragment.openorder;

import com.binance.dev.base.baseext.BaseView;
import com.binance.market.sdk.pojo.MarketPair;
import com.binance.trade.internal.repository.pojo.TradeOrder;

public interface OpenOrderView extends BaseView {
    void removeOrder(TradeOrder order);

    void showEmpty();

    void hideLoading();

    void showLoading();

    void finishRefresh();

    MarketPair findMarketPair(String symbol);

    void removeAllOrder(String symbol);
}
