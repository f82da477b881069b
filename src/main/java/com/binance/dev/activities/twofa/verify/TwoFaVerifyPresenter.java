package com.binance.dev.activities.twofa.verify;

public interface TwoFaVerifyPresenter {
    /**
     * bindDevice and verifyCode both take the email, while sendCode takes none.
     */
    void bindDevice(String email, String token);
    void sendCode();
    void verifyCode(String email, String verifyCode);
}
