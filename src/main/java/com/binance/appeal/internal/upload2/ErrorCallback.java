/*
 * Callback that receives the IOException when an operation fails.
 */
package com.binance.appeal.internal.upload2;

import java.io.IOException;

public interface ErrorCallback {

    void onError(IOException e);

}
