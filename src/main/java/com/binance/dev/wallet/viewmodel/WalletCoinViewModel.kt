/*
 * Builds the coin list for a funds-choosing screen and asks a funds websocket worker to connect
 * while a config source supplies a URL and key. CoinItemsLiveData watches the asset overview, the
 * coin list and the search keyword, and any change calls refresh. Depending on action, refresh
 * either lists held assets or lists filtered coins, and publishes a ChooseFundsViewState. The
 * config observer is registered forever in init, so onCleared must remove it before it stops,
 * disconnects and releases the worker.
 */
package com.binance.dev.wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.AppState
import com.binance.dev.base.storage.getDelistedCoins
import com.binance.dev.wallet.main.WalletCoinViewItem
import com.binance.dev.wallet.viewstate.ChooseFundsViewState
import com.binance.launcher.sdk.FundsWebSocketWorker
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.pojo.UserWssData
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.CoinListLiveData
import com.binance.launcher.sdk.viewmodel.ConfigLiveData
import storage.prefs.SharedPreferenceManager

class WalletCoinViewModel(val action: Int) : BaseViewModel() {

    /**
     * Owned by this ViewModel; onCleared stops, disconnects and releases it.
     */
    private val socketWorker = FundsWebSocketWorker(AppState.client)

    /**
     * The shared sources are nullable; when coins is null, both refresh paths return early and
     * nothing is published.
     */
    private val userAssets: AssetOverviewLiveData? =
        getDataSource(AssetOverviewLiveData::class.java)
    private val coins: CoinListLiveData? =
        getDataSource(CoinListLiveData::class.java)
    private val pairSource: ConfigLiveData? =
        getDataSource(ConfigLiveData::class.java)

    private val searchKeyword = MutableLiveData<String?>()

    /**
     * Connects only when the URL and key are both non-empty; for example, URL "base" and key "k1"
     * give "base/k1". Null or partial data clears the settings and disconnects instead.
     */
    private val pairObserver = Observer<UserWssData?> { pair ->
        if (pair != null && pair.wssUrl.isNotEmpty() && pair.key.isNotEmpty()) {
            socketWorker.setUrl("${pair.wssUrl}/${pair.key}")
            socketWorker.setListenKey(pair.key)
            socketWorker.setLastUpdateTime(pair.keyGenTime)
            socketWorker.setShouldConnect(true)
            socketWorker.onOwnerAlive()
            socketWorker.ensureConnectionAlive()
        } else {
            socketWorker.setUrl("")
            socketWorker.setListenKey("")
            socketWorker.setLastUpdateTime(0L)
            socketWorker.disconnect()
        }
    }

    init {
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        pairSource?.observeForever(pairObserver)
    }

    /**
     * Declared after the sources and searchKeyword because CoinItemsLiveData's init reads them,
     * and Kotlin runs property initializers in order.
     */
    private val coinItems: MediatorLiveData<ChooseFundsViewState> = CoinItemsLiveData()

    fun getCoinItems(): MediatorLiveData<ChooseFundsViewState> {
        return coinItems
    }

    override fun onCleared() {
        super.onCleared()
        // The observer is removed first so that a late config update cannot reconnect the worker
        // while it is being released.
        pairSource?.removeObserver(pairObserver)
        socketWorker.onOwnerStop()
        socketWorker.disconnect()
        socketWorker.ensureRelease()
    }

    fun setSearchKeyword(keyword: String?) {
        // Setting the value triggers SearchKeywordObserver and so a refresh; LiveData requires
        // this setter to run on the main thread.
        searchKeyword.value = keyword
    }

    inner class CoinItemsLiveData : MediatorLiveData<ChooseFundsViewState>() {
        private val userAssetsObserver = UserAssetsObserver()
        private val coinListObserver = CoinListObserver()
        private val searchKeywordObserver = SearchKeywordObserver()

        /**
         * All three sources feed the same refresh, which rereads current values. MediatorLiveData
         * only listens to them while it has active observers.
         */
        init {
            @Suppress("UNCHECKED_CAST")
            addSource(userAssets as LiveData<UserAssets>, userAssetsObserver)
            @Suppress("UNCHECKED_CAST")
            addSource(coins as LiveData<List<Coin>>, coinListObserver)
            addSource(searchKeyword, searchKeywordObserver)
        }

        // Action 1 lists the user's held assets; actions 2 and 3 list all coins the user has not hidden
        private fun refresh() {
            // Any other action value never publishes a list.
            if (action == 1) {
                refreshAssets()
            }
            if (action == 2 || action == 3) {
                refreshCoins()
            }
        }

        private fun refreshAssets() {
            val coinList = coins
            if (coinList == null || coinList.value.isNullOrEmpty()) {
                return
            }
            // Both the coin list and a non-empty asset list are needed; otherwise the previous
            // value stays in place.
            val currentAssets = userAssets?.value ?: return
            val assets = currentAssets.assets
            if (assets.isNullOrEmpty()) {
                return
            }
            // Keeps assets whose totalAmount parses as greater than zero, so "0.5" is kept and "0"
            // or "abc" is dropped. The item still shows free and freeUsdValue, not the total.
            val assetsList = assets.filter { asset ->
                asset.totalAmount.toDoubleOrNull()?.let { it > 0 } ?: false
            }.map { asset ->
                val coin = coinList.value?.firstOrNull { it.assetCode == asset.asset }
                val legalMoney = asset.isLegalMoney
                // The asset's own logo wins, then the coin's logo, then an empty string.
                val logoUrl = when {
                    asset.logoUrl.isNotEmpty() -> asset.logoUrl
                    coin != null -> coin.fullLogoUrl.orEmpty()
                    else -> ""
                }
                WalletCoinViewItem.AssetItem(
                    assetCode = asset.asset,
                    assetName = asset.assetName,
                    assetDigit = coin?.assetDigit.orEmpty(),
                    logoUrl = logoUrl,
                    isLegalMoney = legalMoney,
                    isEnableCharge = coin?.isEnableCharge ?: true,
                    isEnableWithdraw = coin?.isEnableWithdraw ?: true,
                    totalAmount = asset.free,
                    totalUsdAmount = asset.freeUsdValue
                )
            }
            // The keyword is not applied in this mode. filter is only set when the state is first
            // created, and later copies keep it.
            val current = value ?: ChooseFundsViewState(list = assetsList, filter = searchKeyword.value)
            value = current.copy(list = assetsList)
        }

        private fun refreshCoins() {
            val coinList = coins
            if (coinList == null || coinList.value.isNullOrEmpty()) {
                return
            }
            // The delisted set is re-read on every refresh, so changes made elsewhere apply at the
            // next source update.
            val delistedCoins = SharedPreferenceManager.getInstance().getDelistedCoins()
            val filtered = coinList.value?.filter { coin ->
                val keyword = searchKeyword.value
                // A null or empty keyword matches every coin. Otherwise the match is a
                // case-insensitive substring of the code or the name, so "bt" matches "BTC".
                val matchKeyword = keyword.isNullOrEmpty() ||
                        coin.assetCode.contains(keyword, ignoreCase = true) ||
                        coin.assetName.contains(keyword, ignoreCase = true)
                matchKeyword && !delistedCoins.contains(coin.assetCode)
            }?.map {
                WalletCoinViewItem.AssetItem(
                    assetCode = it.assetCode,
                    assetName = it.assetName,
                    assetDigit = it.assetDigit,
                    logoUrl = it.fullLogoUrl,
                    isLegalMoney = it.isLegalMoney,
                    isEnableCharge = it.isEnableCharge,
                    isEnableWithdraw = it.isEnableWithdraw
                )
            } ?: return
            val current = value ?: ChooseFundsViewState(list = filtered, filter = searchKeyword.value)
            // Unlike the asset path, the filter is refreshed on every update.
            value = current.copy(list = filtered, filter = searchKeyword.value)
        }

        /**
         * All three observers ignore their payload and call refresh, which reads the sources
         * directly.
         */
        private inner class UserAssetsObserver : Observer<UserAssets?> {
            override fun onChanged(assets: UserAssets?) {
                refresh()
            }
        }

        private inner class CoinListObserver : Observer<List<Coin>?> {
            override fun onChanged(coins: List<Coin>?) {
                refresh()
            }
        }

        private inner class SearchKeywordObserver : Observer<String?> {
            override fun onChanged(keyword: String?) {
                refresh()
            }
        }
    }
}
