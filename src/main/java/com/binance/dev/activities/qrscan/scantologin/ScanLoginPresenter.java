package com.binance.dev.activities.qrscan.scantologin;

public interface ScanLoginPresenter {
    /**
     * Confirm and cancel take the same scanned QR value.
     */
    void confirmLogin(String qrCodeValue);
    void cancelLogin(String qrCodeValue);
}
