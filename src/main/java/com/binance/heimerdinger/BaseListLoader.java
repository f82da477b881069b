/*
 * Base for a list data source. It returns a non-null list, takes single items through onSuccess,
 * and keeps a loaded flag that callers set and read.
 */
package com.binance.heimerdinger;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class BaseListLoader<T> {
    private  boolean loaded;

    @NonNull
    public abstract List<T> getData();

    public abstract void onSuccess(@NonNull T data);

    /**
     * Does nothing by default; subclasses override it to react to loading changes.
     */
    public void onLoadingChanged(boolean loading){}

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
