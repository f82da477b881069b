/*
 * Sends an empty response to onEmptyResult and a successful one to onResult, and leaves error and
 * completion handling to ResponseCallback.
 */
package com.binance.dev.base.net.callback;

public abstract class ErrorAwareResponseCallback<T> extends ResponseCallback<T> {

    @Override
    public void onEmpty() {
        onEmptyResult();
    }

    /**
     * Errors go through the base class to onFailure and onFinished.
     */
    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(T data) {
        onResult(data);
    }

    @Override
    public void onComplete() {
        // Completion keeps the base class's behaviour unchanged.
        super.onComplete();
    }

    public abstract void onEmptyResult();

    public abstract void onResult(T data);
}
