/*
 * Overrides onComplete with an empty body, so completion does nothing.
 */
package com.binance.dev.base.net.callback;

public abstract class ResponseCallbackAdapter<T> extends ResponseCallback<T> {
    @Override
    public void onComplete() {
        
    }
}
