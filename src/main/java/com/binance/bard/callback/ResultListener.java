/*
 * Callback that is handed a whole list of page items at once.
 */
package com.binance.bard.callback;

import java.util.List;

import com.binance.bard.model.PageItem;

public interface ResultListener {
    void onItemsReceived(List<PageItem> items);
}
