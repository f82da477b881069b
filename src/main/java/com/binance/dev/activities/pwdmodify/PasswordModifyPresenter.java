/*
 * Presenter contract that submits a password change with an operation type and verification code.
 */
package com.binance.dev.activities.pwdmodify;

public interface PasswordModifyPresenter {
    void submitPasswordChange(String email, String oldPwd, String newPwd, String opType, String verifyCode);
}
