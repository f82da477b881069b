package com.binance.dev.activities.pwdmodify;

import com.binance.dev.base.baseext.BaseView;

/**
 * After a change the view shows the success toast, broadcasts the logout and opens the login
 * screen, each as its own call.
 */
public interface PasswordModifyView extends BaseView {
    void openLogin();
    void broadcastLogout();
    void showSuccessToast();
}
