/*
 * Mutable LiveData subtype holding the open order list, with no behaviour of its own.
 */
package com.binance.trade.internal.fragment.openorder;

import androidx.lifecycle.MutableLiveData;

import com.binance.trade.internal.repository.pojo.TradeOrder;

import java.util.List;

public final class OpenOrderLiveData extends MutableLiveData<List<TradeOrder>> {
}
