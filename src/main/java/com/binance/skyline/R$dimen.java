/*
 * Integer ids naming dimension resources such as gaps, widths and text sizes. Following Android's
 * R convention, the numbers are resource ids, not sizes; the real dimensions come from resource
 * lookups.
 */
package com.binance.skyline;

public final class R$dimen {
    public static final int prom_12dp = 0x7f0701f8;
    public static final int prom_1dp = 0x7f0701f9;
    public static final int prom_2dp = 0x7f0701fa;
    public static final int prom_3dp = 0x7f0701fb;
    public static final int prom_8dp = 0x7f0701fc;
    public static final int prom_default_axis_label_text_size = 0x7f0701fd;
    public static final int prom_default_border_width = 0x7f0701fe;
    public static final int prom_default_candle_gap = 0x7f0701ff;
    public static final int prom_default_candle_width = 0x7f070200;
    public static final int prom_default_common_gap = 0x7f070201;
    public static final int prom_default_shadow_line_width = 0x7f070202;
    public static final int prom_default_time_line_width = 0x7f070203;
    public static final int prom_text_size_12 = 0x7f070204;

    /**
     * The private constructor means this holder is never instantiated; only its static fields are
     * read.
     */
    private R$dimen() {
    }
}
