/*
 * Replaces the alpha channel of a color int while keeping its red, green and blue channels.
 */
package com.binance.dev.base.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public final class ColorUtils {

    public static final ColorUtils instance = new ColorUtils();

    private ColorUtils() {

    }

    @ColorInt
    public final int withAlpha(int alpha, @ColorInt int baseColor) {
        // For example, withAlpha(128, 0xFFFF0000) gives 0x80FF0000; the base color's own alpha is
        // discarded.
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }
}
