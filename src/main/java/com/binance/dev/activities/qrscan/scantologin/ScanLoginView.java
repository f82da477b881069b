package com.binance.dev.activities.qrscan.scantologin;

import com.binance.dev.base.baseext.BaseView;

/**
 * Expiry and error are reported separately, and showConfirmButton enables the confirm button again.
 */
public interface ScanLoginView extends BaseView {
    void showBusy();
    void showError(String errorMsg);
    void showExpired(String message);
    void showConfirmButton();
}
