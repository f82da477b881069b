package com.binance.dev.activities.login;

import com.binance.dev.base.baseext.BaseView;

public interface LoginView extends BaseView {
    /** A failed login: shown through the common error handling unless the screen handles it. */
    default void onLoginError(Throwable e) {
        handleThrowable(e);
    }
    void showLoading();
    void hideLoading();
    /**
     * Carries the login outcome as three strings and two flags in one call.
     */
    void showLoginResult(String baseUrl, String cookie, String extra, boolean success, boolean autoLogin);
    void showPasswordError();
    void showCountdown(String post2SetRetryToken, int retryAfterTime);
    String resolveString(String string);
}
