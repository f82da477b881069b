package com.binance.dev.base.net.callback;

public abstract class ErrorAwareResponseCallback<T> extends ResponseCallback<T> {

    @Override
    public void onEmpty() {
        onEmptyResult();
    }

    /**
     * onError does nothing here, so errors stay silent unless a subclass overrides it.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccess(T data) {
        // onSuccess and onEmpty forward to the abstract hooks, so subclasses implement onResult
        // and onEmptyResult.
        onResult(data);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    public abstract void onEmptyResult();

    public abstract void onResult(T data);
}
