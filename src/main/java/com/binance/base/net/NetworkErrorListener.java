/*
 * Callback that receives a BncNetworkException when a network error is reported.
 */
package com.binance.base.net;

public interface NetworkErrorListener {
    void onNetworkError(BncNetworkException bncNetworkException);
}
