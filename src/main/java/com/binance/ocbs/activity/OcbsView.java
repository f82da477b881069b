/*
 * View callbacks for a quote submission: success with the quote, a loading state, or failure with
 * its Throwable.
 */
package com.binance.ocbs.activity;

import com.binance.dev.base.baseext.BaseView;
import com.binance.ocbs.data.repository.pojo.OcbsQuoteBean;

public interface OcbsView<P> extends BaseView {
    void onSubmitSuccess(OcbsQuoteBean quote);
    
    void showLoading();
    
    void onError(Throwable error);
}
