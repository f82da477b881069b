/*
 * Presenter contract for login: set up with a Context, log in, handle configuration changes, and
 * release.
 */
package com.binance.dev.activities.login;

import android.content.Context;

public interface LoginPresenter {
    void initialize(Context context);
    void login(String email, String password);
    void onConfigurationChanged();
    void release();
}
