/*
 * View contract for order history: receives a list of orders with an isNext flag, and hides
 * loading.
 */
package com.binance.trade.internal.fragment.openhistory;

import com.binance.dev.base.baseext.BaseView;
import com.binance.trade.internal.repository.pojo.TradeOrder;

import java.util.List;

public interface OpenHistoryView extends BaseView {
    void showOrders(List<TradeOrder> orders, boolean isNext);

    void hideLoading();
}
