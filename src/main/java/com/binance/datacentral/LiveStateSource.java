/*
 * Declares a state source observed per lifecycle owner, through either a ValueCallback2 or a
 * LiveData Observer, with onStart, onStop and release hooks.
 */
package com.binance.datacentral;

import androidx.annotation.MainThread;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * 可观察的数据源：提供生命周期控制与两种观察方式。
 */
public interface LiveStateSource<T> {

    /** 以 ValueCallback2 观察数据值 */
    @MainThread
    void observeResult(LifecycleOwner owner, ValueCallback2<T> callback);

    /** 以 LiveData 的 Observer 观察数据值 */
    void observe2(LifecycleOwner owner, Observer<T> observer);

    void onStart();

    void onStop();

    void release();
}
