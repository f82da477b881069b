/*
 * View contract for reporting a sent code and for showing or ending a countdown in seconds.
 */
package com.binance.dev.activities.twofa.verify;

import com.binance.dev.base.baseext.BaseView;

public interface TwoFaVerifyView extends BaseView {
    void showSendSuccess();
    void onCountdownFinished();
    void showCountdown(long seconds);
}
