package com.binance.dev.data.livedata

import androidx.lifecycle.MutableLiveData
import com.binance.dev.pojo.Order

/** The user's open orders as last loaded. */
class ListLiveData : MutableLiveData<MutableList<Order>>()
