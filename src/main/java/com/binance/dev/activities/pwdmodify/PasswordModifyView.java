package com.binance.dev.activities.pwdmodify;

import com.binance.dev.base.baseext.BaseView;

/**
 * Input errors and success are separate calls, and hideLoading stands apart from both.
 */
public interface PasswordModifyView extends BaseView {
    void showSuccess();
    void showInputError();
    void hideLoading();
}
