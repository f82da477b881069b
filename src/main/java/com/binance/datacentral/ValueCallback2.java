package com.binance.datacentral;

/**
 * 接收一个值的回调接口。
 */
public interface ValueCallback2<T> {
    /**
     * 当回调值可用时调用。
     *
     * @param value 向观察者传递的值
     */
    void onValue(T value);
}
