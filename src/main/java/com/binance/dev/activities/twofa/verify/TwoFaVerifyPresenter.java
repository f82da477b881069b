package com.binance.dev.activities.twofa.verify;

public interface TwoFaVerifyPresenter {
    /**
     * sendSmsCodeWithToken takes the email and sendSmsCode the user id, while cancelCountdown
     * takes none.
     */
    void sendSmsCodeWithToken(String email, String token);
    void cancelCountdown();
    void sendSmsCode(String userId, String token);
}
