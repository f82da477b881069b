/*
 * Holds shared history-filter state: the user's assets from a data source, plus live search text,
 * selected asset, selected quote and active filter type.
 */
package com.binance.trade.internal.fragment.openhistory.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData

class HistoryFilterViewModel : BaseViewModel() {

    val userAssets: LiveData<UserAssets> = getDataSource(AssetOverviewLiveData::class.java) as LiveData<UserAssets>

    val searchQuery = MutableLiveData<String>()

    val assetSelection = MutableLiveData<String>()

    val quoteSelection = MutableLiveData<String>()

    /**
     * A value of 1 picks the asset list, and any other value picks quotes.
     */
    val filterTypeLiveData = MutableLiveData<Int>()
}
