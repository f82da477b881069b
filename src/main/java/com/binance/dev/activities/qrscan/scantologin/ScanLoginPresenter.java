package com.binance.dev.activities.qrscan.scantologin;

public interface ScanLoginPresenter {
    /**
     * Scan and confirm take the same scanned QR value.
     */
    void scanQrCode(String qrCodeValue);
    void confirmLogin(String qrCodeValue);
}
