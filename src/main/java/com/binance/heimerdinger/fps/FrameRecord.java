/*
 * Built by reportTask for each long frame and passed to the processor for 55.
 */
package com.binance.heimerdinger.fps;

public final class FrameRecord {
    FrameRecord() {
    }

    public void setLongCost(long cost) {
    }

    public void setPageName(String pageName) {
    }

    public void setBlockDuration(long blockDuration) {
    }
}
