package com.binance.dev.base.widgets.gesturelock;

/**
 * Angle helpers for the pattern lock.
 */
public final class GeometryMath {
    private GeometryMath() {
    }

    /** The angle in degrees whose tangent is opposite / adjacent. */
    public static double angle(double opposite, double adjacent) {
        return Math.toDegrees(Math.atan(opposite / adjacent));
    }
}
