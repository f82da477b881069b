/*
 * Holds one frame-rate reading, its page name and the wall-clock millis at construction;
 * reportTask fills it and reports it.
 */
package com.binance.heimerdinger.fps;

public final class FpsSample {
    private long createdAt = System.currentTimeMillis();
    private int fps;
    private String pageName;

    /**
     * Package-private, so only this package creates samples.
     */
    FpsSample() {
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getFps() {
        return fps;
    }

    public String getPageName() {
        return pageName;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
