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
     * side and tps are free strings; nothing here limits them to valid values.
     */
    void openTrade(Activity context, String symbol, String side, boolean needCheck, String tps);

    /**
     * Listener receives an Integer and a Throwable and returns Unit.
     */
    Disposable subscribeProgress(Function2<? super Integer, ? super Throwable, Unit> listener);
}
