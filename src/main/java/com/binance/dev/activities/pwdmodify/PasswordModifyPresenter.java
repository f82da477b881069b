package com.binance.dev.activities.pwdmodify;

public interface PasswordModifyPresenter {
    /**
     * Both new and confirm passwords reach the presenter, so comparing them is left to the
     * implementation.
     */
    void submitPasswordChange(String oldPassword, String newPassword, String confirmPassword, String subject, String body);
}
