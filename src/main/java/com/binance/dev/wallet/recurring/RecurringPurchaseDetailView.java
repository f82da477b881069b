/*
 * Callbacks a recurring purchase detail screen implements to show either a load error or the
 * loaded purchase details.
 */
package com.binance.dev.wallet.recurring;

import com.binance.dev.base.baseext.BaseView;
import com.binance.dev.wallet.repository.pojo.RecurringPurchaseDetailBean;

public interface RecurringPurchaseDetailView extends BaseView {

    void showLoadError();

    void showPurchaseDetail(RecurringPurchaseDetailBean bean);
}
