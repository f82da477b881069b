package com.binance.dev.activities.qrscan.scantologin;

import com.binance.dev.base.baseext.BaseView;

/**
 * Success and error are reported separately, and showScanner returns the view to scanning.
 */
public interface ScanLoginView extends BaseView {
    void showLoginSuccess();
    void showError(String errorMsg);
    void showQrResult(String qrInfo);
    void showScanner();
}
