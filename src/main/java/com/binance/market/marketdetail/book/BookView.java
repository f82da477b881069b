/*
 * A view contract extending BaseView with one no-argument refreshBook hook.
 */
package com.binance.market.marketdetail.book;

import com.binance.dev.base.baseext.BaseView;

public interface BookView extends BaseView {
    void refreshBook();
}
