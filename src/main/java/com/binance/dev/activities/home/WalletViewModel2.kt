package com.binance.dev.activities.home

import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.data.livedata.ListLiveData
import com.binance.dev.netext.repository.central.RepositoryCentral
import com.binance.dev.pojo.Order

class WalletViewModel2 : BaseViewModel() {

    val openOrders = ListLiveData()

    /**
     * 获取该钱包的当前委托
     * @param accountType 钱包种类
     */
    fun loadOpenOrders(accountType: String) {
        // When getOpenOrders returns null, the ?.let skips the load entirely and no error is posted.
        RepositoryCentral.orderRepo.getOpenOrders("", accountType)?.applySchedulers()?.let {
            it.subscribeWith(object : BaseObserver<List<Order>?>() {
                override fun onError(e: Throwable) { postError(e) }
                // A null list is stored as an empty mutable list, so this path never sets
                // openOrders to null.
                override fun onSuccess(t: List<Order>?) { openOrders.value = t.orEmpty().toMutableList() }
            }).apply {
                this.autoDispose()
            }
        }
    }
}
