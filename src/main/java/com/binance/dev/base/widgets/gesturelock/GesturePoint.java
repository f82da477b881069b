package com.binance.dev.base.widgets.gesturelock;

/**
 * One dot of the pattern grid: its centre on screen and its index (0..8, row by row).
 */
public class GesturePoint {
    public float x;
    public float y;
    public int index;
    public boolean selected;

    public GesturePoint(float x, float y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }
}
