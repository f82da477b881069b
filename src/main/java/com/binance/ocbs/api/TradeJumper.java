package com.binance.ocbs.api;

import android.app.Activity;

import com.binance.ocbs.api.data.repository.RecurringConfigRepository;

public interface TradeJumper {

    void jumpToTrade(Activity context, boolean isBuyMode, String coinCode, boolean isRecurringBuy);

    void jumpToTradeByType(Activity context, boolean isBuyMode, String coinCode, int periodType);

    void jumpToTradeSimple(Activity context, boolean isBuy);

    RecurringConfigRepository getRecurringRepository();

    /**
     * Holder for the default-argument bridge; callers that omit isRecurringBuy pass a mask instead.
     */
    final class JumpDefaults {
        // Default-argument bridge: bit 8 of the mask leaves isRecurringBuy at false
        public static void jumpToTrade$default(TradeJumper jumper, Activity activity, boolean isBuyMode, String coinCode, boolean isRecurringBuy, int mask, Object superHandler) {
            // A non-null handler means a super call, which this bridge rejects instead of
            // ignoring.
            if (superHandler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: jumpToTrade");
            }
            // Other mask bits are ignored; isBuyMode and coinCode always pass through unchanged.
            jumper.jumpToTrade(activity, isBuyMode, coinCode, (mask & 8) != 0 ? false : isRecurringBuy);
        }
    }
}
