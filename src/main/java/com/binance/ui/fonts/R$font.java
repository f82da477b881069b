/*
 * Integer resource ids for font weights. Following Android's R convention, they are passed to font
 * resource lookups, not used as values.
 */
package com.binance.ui.fonts;

public final class R$font {
    public static final int binance_plex_light = 0x7f090001;
    public static final int binance_plex_medium = 0x7f090002;
    public static final int binance_plex_regular = 0x7f090003;
    public static final int binance_plex_semi_bold = 0x7f090004;
    public static final int plex_light = 0x7f09000c;
    public static final int plex_medium = 0x7f09000d;
    public static final int plex_regular = 0x7f09000e;
    public static final int plex_semi_bold = 0x7f09000f;

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private R$font() {
    }
}
