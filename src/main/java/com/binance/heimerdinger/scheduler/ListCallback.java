/*
 * Receives the non-null list of results for a polled request.
 */
package com.binance.heimerdinger.scheduler;

import androidx.annotation.NonNull;

import java.util.List;

public interface ListCallback<T> {
    void onResult(@NonNull List<T> data);
}
