/*
 * Counts started activities to report foreground changes, and separately counts started activities
 * outside a fixed exclusion list to report visibility changes. Each start or stop updates a
 * counter, recomputes a 0/1 state, and notifies listeners only when that state flips. Foreground
 * flips reach onForeground at once. Visibility flips go through scheduleBackgroundCheck, which
 * uses a main-looper handler to delay the report of visibility dropping to 0 by 6000 ms, and
 * cancels that report if visibility returns in time. One shared instance holds all counters,
 * states and listeners.
 */
package com.binance.dev;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.binance.dev.activities.gesture.GestureActivity;
import com.binance.dev.activities.guide.GuideLoginActivity;
import com.binance.dev.activities.login.LoginActivity;
import com.binance.dev.activities.register.RegisterActivity;
import com.binance.dev.activities.screenlock.ScreenLockActivity;
import com.binance.dev.activities.touchid.TouchIdActivity;
import com.binance.dev.router.DispatchRouterActivity;

import java.util.HashSet;
import java.util.Set;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Message code for the delayed background report; hasMessages on this code keeps at most one
     * pending.
     */
    private static final int BACKGROUND_MESSAGE = 101;
    /**
     * Every start adds one and every stop subtracts one, whatever the activity type.
     */
    private int startedActivities;
    /**
     * Changed only for activities outside the exclusion list in onActivityStarted and
     * onActivityStopped.
     */
    private int visibleActivities;
    private final BackgroundHandler handler;
    private final Set<ForegroundListener> listeners;
    /**
     * Both states are 1 while their counter is at least 1 and 0 otherwise; they are compared with
     * the old value so that only flips are reported.
     */
    private int foregroundState = 0;
    private int visibleState = 0;

    /**
     * onForeground receives the new foregroundState, which can be 0 as well as 1; onBackground
     * receives visibleState, which is 1 when reported at once and 0 when reported after the delay.
     */
    public interface ForegroundListener {
        void onBackground(int state);

        void onForeground(int state);
    }

    private ActivityTracker() {
        this.startedActivities = 0;
        this.visibleActivities = 0;
        this.listeners = new HashSet<>();
        this.handler = new BackgroundHandler(Looper.getMainLooper());
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Listeners are kept in a HashSet, so adding the same listener twice registers it once.
     */
    public void addListener(@NonNull ForegroundListener listener) {
        this.listeners.add(listener);
    }

    /**
     * For example, the first start moves the count from 0 to 1 and the state from 0 to 1, and
     * listeners get onForeground(1); a second start keeps the state at 1, so no one is notified.
     */
    private void dispatchForegroundChange() {
        int newState = 1;
        int oldState = this.foregroundState;
        if (this.startedActivities < 1) {
            newState = 0;
        }
        this.foregroundState = newState;
        if (this.foregroundState != oldState) {
            notifyForeground(this.foregroundState);
        }
    }

    private void dispatchVisibleChange() {
        int newState = 1;
        int oldState = this.visibleState;
        if (this.visibleActivities < 1) {
            newState = 0;
        }
        this.visibleState = newState;
        if (this.visibleState != oldState) {
            scheduleBackgroundCheck();
        }
    }

    private void notifyBackground(int state) {
        for (ForegroundListener backgroundForegroundListener : this.listeners) {
            backgroundForegroundListener.onBackground(state);
        }
    }

    private void notifyForeground(int state) {
        for (ForegroundListener backgroundForegroundListener : this.listeners) {
            backgroundForegroundListener.onForeground(state);
        }
    }

    /**
     * 可见状态变为 0 时延迟通知；延迟期间再次变为可见则取消待发消息，不再通知。
     */
    private void scheduleBackgroundCheck() {
        // A pending message means visibility flipped back within 6000 ms; removing it drops that
        // report entirely. Otherwise a flip to 1 reports onBackground(1) at once, and a flip to 0
        // posts the delayed message.
        if (this.handler.hasMessages(BACKGROUND_MESSAGE)) {
            this.handler.removeMessages(BACKGROUND_MESSAGE);
        } else if (this.visibleState == 1) {
            notifyBackground(this.visibleState);
        } else {
            this.handler.sendEmptyMessageDelayed(BACKGROUND_MESSAGE, 6000L);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        this.startedActivities += 1;
        dispatchForegroundChange();
        // Login, lock and similar screens listed here change foregroundState but never
        // visibleState.
        if (!(activity instanceof SplashActivity) && !(activity instanceof ScreenLockActivity)
                && !(activity instanceof GestureActivity) && !(activity instanceof TouchIdActivity)
                && !(activity instanceof DispatchRouterActivity) && !(activity instanceof LoginActivity)
                && !(activity instanceof RegisterActivity) && !(activity instanceof GuideLoginActivity)) {
            this.visibleActivities += 1;
            dispatchVisibleChange();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        // The exclusion list must match the one in onActivityStarted exactly, or visibleActivities
        // drifts from the real count.
        this.startedActivities += -1;
        dispatchForegroundChange();
        if (!(activity instanceof SplashActivity) && !(activity instanceof ScreenLockActivity)
                && !(activity instanceof GestureActivity) && !(activity instanceof TouchIdActivity)
                && !(activity instanceof DispatchRouterActivity) && !(activity instanceof LoginActivity)
                && !(activity instanceof RegisterActivity) && !(activity instanceof GuideLoginActivity)) {
            this.visibleActivities += -1;
            dispatchVisibleChange();
        }
    }

    /**
     * The holder creates the instance the first time getInstance reads it.
     */
    private static class InstanceHolder {
        private static final ActivityTracker instance = new ActivityTracker();
    }

    private class BackgroundHandler extends Handler {
        private BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            // Any flip after posting removes the message, so when this runs, visibleState is 0.
            if (message.what == BACKGROUND_MESSAGE) {
                ActivityTracker.this.notifyBackground(ActivityTracker.this.visibleState);
            } else {
                super.handleMessage(message);
            }
        }
    }
}
