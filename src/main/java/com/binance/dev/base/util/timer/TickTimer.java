/*
 * Adapts Android's CountDownTimer to a listener. The framework calls onTick about every
 * countDownInterval milliseconds until millisInFuture has elapsed, then calls onFinish, and this
 * subclass forwards each call to the TickListener if one is set. The factory builds a timer with
 * its listener attached but does not start it, so callers must still call start().
 */
package com.binance.dev.base.util.timer;

import android.os.CountDownTimer;

import androidx.annotation.NonNull;

public class TickTimer extends CountDownTimer {

    private TickListener listener;

    public TickTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        // Without a listener the callback is dropped, so ticks that arrive before setListener are
        // lost.
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public static class TickTimerFactory {
        public static TickTimer create(long millisInFuture, long countDownInterval, @NonNull TickListener listener) {
            TickTimer tickTimer = new TickTimer(millisInFuture, countDownInterval);
            tickTimer.setListener(listener);
            return tickTimer;
        }
    }

}
