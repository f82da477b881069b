/*
 * Reports bytes sent so far, the total length, and whether the transfer finished.
 */
package com.binance.appeal.internal.upload2;

public interface ProgressListener {

    void onProgress(long bytes, long contentLength, boolean done);

}
