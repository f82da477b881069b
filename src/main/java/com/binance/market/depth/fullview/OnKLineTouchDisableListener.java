package com.binance.market.depth.fullview;

/**
 * Told when the chart is tapped (a touch released within 100 ms), so the parent can re-enable its
 * own touch handling; DepthBaseChart holds it.
 */
public interface OnKLineTouchDisableListener {
    void onChanged();
}
