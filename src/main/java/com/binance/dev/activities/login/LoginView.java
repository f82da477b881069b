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
    void showLoginResult(String email, String password, String token, boolean gauth, boolean mobileSecurity);
    void onLoginSuccess();
    void openEmailVerify(String email, int type);
    String buildDeviceInfo(String email);
}
