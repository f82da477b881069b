package com.binance.trade.api;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface TradeNavigator {
    Intent getTradeIntent(Activity context);

    Class<? extends Fragment> getSpotFragmentClass();

    Class<? extends Fragment> getHomeFragmentClass();

    /**
     * Opens the order detail screen. orderId and symbol are free strings; nothing here checks them.
     * isOpenOrder tells whether the order is still open, and orderJson is the order serialized as
     * JSON, or null when none is at hand.
     */
    void openTrade(Activity context, String orderId, String symbol, boolean isOpenOrder, String orderJson);

    /**
     * Listener receives an Integer and a Throwable and returns Unit.
     */
    Disposable subscribeProgress(Function2<? super Integer, ? super Throwable, Unit> listener);
}
