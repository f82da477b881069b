/*
 * Callback that receives a DepthSelectedInfo each time depth is updated.
 */
package com.binance.market.depth;

import com.binance.market.depth.pojo.DepthSelectedInfo;

public interface DepthListener {

    void onDepthUpdated(DepthSelectedInfo depthInfo);
}
