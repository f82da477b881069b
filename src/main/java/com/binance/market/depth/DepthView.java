/*
 * Screen contract for showing or hiding progress, rendering content and refreshing depth.
 */
package com.binance.market.depth;

import com.binance.dev.base.baseext.BaseView;

public interface DepthView extends BaseView {
    void showProgress();

    void hideProgress();

    void renderContent();

    void refreshDepth();
}
