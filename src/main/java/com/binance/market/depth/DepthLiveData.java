/*
 * LiveData holder for DepthData; it adds nothing to MutableLiveData.
 */
package com.binance.market.depth;

import androidx.lifecycle.MutableLiveData;

import com.binance.market.depth.fullview.DepthData;

public class DepthLiveData extends MutableLiveData<DepthData> {
}
