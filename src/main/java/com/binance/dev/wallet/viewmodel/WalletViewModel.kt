/*
 * Builds the wallet screen state and keeps a funds websocket connected. CoinListLiveData joins
 * coin metadata with the user's asset list into AssetItems. ViewStateLiveData combines those items
 * with balance visibility, sort orders and the saved coin selection into one WalletViewState. It
 * also takes totals straight from the asset source. Separately, connection data from
 * tradingPairSource configures and starts fundsWorker, and onCleared shuts it down. Property order
 * matters: tradingPairObserver must exist before init registers it, and viewCoins must exist
 * before ViewStateLiveData subscribes to it.
 */
package com.binance.dev.wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.binance.card.api.CardStateBean
import com.binance.card.internal.data.repository.central.UsCardRepositoryCentral
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.common.AppState
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.storage.getWalletUserSelectedAssets
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.wallet.api.PersistedBooleanLiveData
import com.binance.dev.wallet.main.WalletCoinViewItem
import com.binance.dev.wallet.main.WalletCoinViewItem.AssetItem
import com.binance.dev.wallet.main.WalletCoinViewItem.CoinCategoryViewItem
import com.binance.dev.wallet.main.WalletCoinViewItem.CoinCategoryViewItem.CoinsCategory
import com.binance.dev.wallet.main.WalletCoinViewItem.CoinCategoryViewItem.SortOrder
import com.binance.dev.wallet.viewstate.WalletViewState
import com.binance.launcher.sdk.FundsWebSocketWorker
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.pojo.UserWssData
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.CoinListLiveData as CoinsLiveData
import com.binance.launcher.sdk.viewmodel.ConfigLiveData
import storage.prefs.SharedPreferenceManager
import kotlinx.coroutines.launch
import java.util.LinkedList

class WalletViewModel : BaseViewModel() {

    // userAssetsSource 来自 AssetOverviewLiveData 的数据
    // coinsSource 来自 CoinsLiveData 的数据
    // 其他属性是携带转换后框架数据的 LiveData

    private val fundsWorker = FundsWebSocketWorker(AppState.client)
    private val userAssetsSource = getDataSource(AssetOverviewLiveData::class.java)
    private val coinsSource = getDataSource(CoinsLiveData::class.java)
    private val balanceVisibilitySource = getDataSource(PersistedBooleanLiveData::class.java)
    /**
     * Drives fundsWorker through tradingPairObserver, which init registers with observeForever and
     * onCleared removes.
     */
    private val tradingPairSource = getDataSource(ConfigLiveData::class.java)
    /**
     * Holds no value until loadUserSelection completes; rebuildViewState then treats it as an
     * empty set.
     */
    private val selectedCoinIds: MutableLiveData<Set<String>> = MutableLiveData<Set<String>>()
    /**
     * Written by loadCardState on success; the value can be null because onSuccess receives a
     * nullable bean.
     */
    val cardState: MutableLiveData<CardStateBean> = MutableLiveData<CardStateBean>()
    /**
     * Both categories start at USD_VALUE. rebuildViewState reads only the CRYPTO entry; the FIAT
     * entry is only reachable through getSortOrder.
     */
    private val sortOrders: MutableLiveData<Map<CoinsCategory, SortOrder>?> = MutableLiveData<Map<CoinsCategory, SortOrder>?>(
        mapOf(
            CoinsCategory.FIAT to SortOrder.USD_VALUE,
            CoinsCategory.CRYPTO to SortOrder.USD_VALUE
        )
    )

    /**
     * Copies the current map, replaces one entry and assigns the copy, which fires
     * SortOrdersObserver. The previous map object is left unchanged.
     */
    fun setSortOrder(category: CoinsCategory, order: SortOrder) {
        sortOrders.value?.toMutableMap()?.apply { put(category, order) }.let {
            sortOrders.value = it
        }
    }

    /**
     * Nothing is subscribed when the scheduled call yields null. Failures go to errorLiveData and
     * successes to cardState.
     */
    fun loadCardState() {
        UsCardRepositoryCentral.cardRepo
            .fetchCardState()
            .applySchedulers()
            ?.apply {
                val observer = object : BaseObserver<CardStateBean>() {
                    override fun onError(e: Throwable) {
                        errorLiveData.value = e
                    }

                    override fun onSuccess(t: CardStateBean?) {
                        cardState.value = t
                    }
                }
                subscribe(observer)
                observer.autoDispose()
            }
    }

    /**
     * Falls back to A_Z, while rebuildViewState falls back to USD_VALUE when the CRYPTO entry is
     * missing.
     */
    fun getSortOrder(category: CoinsCategory): SortOrder {
        return sortOrders.value?.get(category) ?: SortOrder.A_Z
    }

    /**
     * Called from init. The assignment fires SelectedCoinsObserver once ViewStateLiveData has an
     * active observer.
     */
    fun loadUserSelection() {
        // 1. 在主线程，启动一个协程
        viewModelScope.launch {
            // 2. 获取 manager
            val manager = SharedPreferenceManager.getInstance()
            // 3. 调用 suspending 函数
            val savedCoins = manager.getWalletUserSelectedAssets()
            // 4. 直接在主线程更新 UI
            selectedCoinIds.value = savedCoins
        }
    }

    /**
     * Connects only when both wssUrl and key are non-empty; the URL is wssUrl, a slash, then key,
     * so "U" and "K" give "U/K". Any other input clears the worker's URL, key and time, then
     * disconnects.
     */
    private val tradingPairObserver = Observer<UserWssData?> { userWssData ->
        if (userWssData != null && userWssData.wssUrl.isNotEmpty() && userWssData.key.isNotEmpty()) {
            // URL 有效，准备连接
            // 2. “交接”URL
            fundsWorker.setUrl("${userWssData.wssUrl}/${userWssData.key}")

            // 3. “交接”数据
            fundsWorker.setListenKey(userWssData.key)
            // The URL, key and key time are handed over before the connect calls below.
            fundsWorker.setLastUpdateTime(userWssData.keyGenTime)

            // 4. 激活连接
            fundsWorker.setShouldConnect(true)
            fundsWorker.onOwnerAlive()
            fundsWorker.ensureConnectionAlive() // 触发连接
        } else {
            // URL 无效，中断连接
            fundsWorker.setUrl("")
            fundsWorker.setListenKey("")
            fundsWorker.setLastUpdateTime(0)
            fundsWorker.disconnect()
        }
    }

    /**
     * Runs after tradingPairObserver is initialised but before viewCoins and viewStateLiveData,
     * because Kotlin initialises members in declaration order.
     */
    init {
        tradingPairSource?.observeForever(tradingPairObserver)
        loadUserSelection()
    }

    // `viewCoins` is a MediatorLiveData, responsible for merging and transforming raw data from
    // various sources into a final list of `AssetItem`s for the UI layer.
    private val viewCoins: LiveData<List<AssetItem>> = CoinListLiveData(this)

    // 2. 【终极 Mediator】：负责组装所有数据，并捕获 UI 事件源
    private val viewStateLiveData: ViewStateLiveData = ViewStateLiveData(this)

    /**
     * Exposes the mediator read-only so only the ViewModel can change the state.
     */
    val viewState: LiveData<WalletViewState>
        get() = viewStateLiveData

    /**
     * 这是一个事件类，它的唯一作用就是作为一条“消息”，
     * 通过 viewState LiveData 发送给 Fragment，告诉 Fragment：
     * “嘿，排序发生了，请滚动到顶部！”
     */
    class ScrollToTopEvent : BaseViewModel.Event()

    /**
     * 【终极 Mediator 设计】：
     * 1. 它的输入源是【所有】相关的数据 Flow。
     * 2. 它的【唯一】职责，就是响应这些数据变化，并调用 rebuildViewState()，
     * 来生成一个最新的、纯粹的 ViewState 对象。
     * 3. 它的输出，是一个【单一的 ViewState LiveData】。Fragment 只需订阅这里，
     * 就能获得一个包含了 UI 所需的【所有数据】的、干净的快照。
     */
    class ViewStateLiveData(private val viewModel: WalletViewModel) : MediatorLiveData<WalletViewState>() {

        init {
            // 监听所有【影响 ViewState】的数据源
            addSource(viewModel.balanceVisibilitySource as LiveData<Boolean>, BalanceVisibilityObserver())
            addSource(viewModel.sortOrders, SortOrdersObserver())
            addSource(viewModel.selectedCoinIds, SelectedCoinsObserver())
            // viewCoins is already built here because ViewStateLiveData is constructed after it.
            addSource(viewModel.viewCoins, CoinListObserver())
        }

        /**
         * Example: selection {ETH}; items USD (legal, 10), BTC "0.5", ETH "0", XRP "0". USD
         * becomes the fiat row. BTC passes the filter on its balance and ETH on the selection, so
         * the list is FIAT header, USD, CRYPTO header, BTC and ETH in USD-value order, then Empty.
         */
        private fun rebuildViewState() {
            val selectedCoinCodes = viewModel.selectedCoinIds.value ?: setOf()
            // Leaves the current state untouched until the merged coin list has a value.
            val viewCoins = viewModel.viewCoins.value ?: return // 如果基础数据还没来，直接返回

            // Only the first legal-money item whose code is USD (any case) becomes the fiat row.
            // Without one, the FIAT header is omitted too.
            val fiatAsset = viewCoins.firstOrNull { it.isLegalMoney && it.assetCode.equals("USD", ignoreCase = true) }
            // Removing legal-money items leaves only non-fiat assets.
            // The LinkedList copy keeps viewCoins itself unmodified.
            val cryptoAssetsUnfiltered = LinkedList(viewCoins).apply { removeAll { it.isLegalMoney } }
            // NONE or any other unmatched order leaves the list order unchanged in sortAndLimit.
            val order = viewModel.sortOrders.value?.get(CoinsCategory.CRYPTO) ?: SortOrder.USD_VALUE
            // Keeps selected coins and coins whose amount parses above zero; "0.00" or unparseable
            // text is dropped unless the coin is selected.
            val filteredCryptoAssets = cryptoAssetsUnfiltered.filter { asset ->
                selectedCoinCodes.contains(asset.assetCode) || (asset.totalAmount.toDoubleOrNull()?.let { it > 0 }
                    ?: false)
            }

            // When nothing passes the filter, up to eight unfiltered coins are shown instead.
            val sortedCoins = if (filteredCryptoAssets.isNotEmpty()) {
                filteredCryptoAssets.sortAndLimit(order)
            } else {
                cryptoAssetsUnfiltered.sortAndLimit(order, true)
            }
            val selectedCoinsList = LinkedList<WalletCoinViewItem>()
            fiatAsset?.let {
                selectedCoinsList.add(CoinCategoryViewItem(CoinsCategory.FIAT, false))
                selectedCoinsList.add(it)
            }
            // The CRYPTO header is always added, even with no coins; its flag is true only when
            // more than one coin follows.
            selectedCoinsList.add(CoinCategoryViewItem(CoinsCategory.CRYPTO, sortedCoins.size > 1))
            selectedCoinsList.addAll(sortedCoins)
            // Empty is always the last row.
            selectedCoinsList.add(WalletCoinViewItem.Empty)

            // 更新 LiveData 的值，触发 Fragment 的观察者
            value = value?.copy(coinsList = selectedCoinsList)
                ?: WalletViewState(coinsList = selectedCoinsList)
        }

        /**
         * Returns the receiver itself when it is empty. With limit, it takes the first min(size,
         * 8) items in incoming order and then sorts them. For example, 12 items keep positions 0
         * to 7, not the eight largest by value.
         */
        private fun List<AssetItem>.sortAndLimit(
            order: SortOrder,
            limit: Boolean = false
        ): List<AssetItem> {
            if (isEmpty()) return this
            return if (limit) {
                subList(0, if (size < 8) size else 8).sortAndLimit(order)
            } else {
                when (order) {
                    SortOrder.USD_VALUE -> sortedWith(UsdValueComparator())
                    SortOrder.A_Z -> sortedWith(AssetNameComparator())
                    else -> this
                }
            }
        }

        /**
         * Nulls are ignored. Only showBalances changes and no rebuild happens, so the coin list is
         * kept.
         */
        private inner class BalanceVisibilityObserver : Observer<Boolean?> {
            override fun onChanged(showBalances: Boolean?) {
                if (showBalances == null) return
                // 显示与隐藏，属于【状态的改变】，而不是【一个独立的事件】。
                // ViewState 是干净的，只更新它所拥有的数据即可。
                value = value?.copy(showBalances = showBalances)
                    ?: WalletViewState(showBalances = showBalances)
            }
        }

        /**
         * A missing CRYPTO entry reads as null, which is not NONE, so the rebuild and
         * ScrollToTopEvent still happen. A null map or NONE skips both.
         */
        private inner class SortOrdersObserver : Observer<Map<CoinsCategory, SortOrder>?> {
            override fun onChanged(orders: Map<CoinsCategory, SortOrder>?) {
                if (orders != null && orders[CoinsCategory.CRYPTO] != SortOrder.NONE) {
                    rebuildViewState()
                    viewModel.postEvent(ScrollToTopEvent())
                }
            }
        }

        /**
         * Any selection change, including null, triggers a full rebuild.
         */
        private inner class SelectedCoinsObserver : Observer<Set<String>?> {
            override fun onChanged(coins: Set<String>?) {
                rebuildViewState()
            }
        }

        /**
         * Fires whenever CoinListLiveData emits a new merged list.
         */
        private inner class CoinListObserver : Observer<List<AssetItem>?> {
            override fun onChanged(list: List<AssetItem>?) {
                rebuildViewState()
            }
        }

        /**
         * Arguments are swapped to sort by descending USD amount, so "20" sorts before "5".
         */
        class UsdValueComparator : Comparator<AssetItem> {
            override fun compare(o1: AssetItem, o2: AssetItem): Int {
                return compareValues(
                    NumericUtils.toDoubleOrZero(o2.totalUsdAmount),
                    NumericUtils.toDoubleOrZero(o1.totalUsdAmount)
                )
            }
        }

        /**
         * String.compareTo compares char codes, so the order is case-sensitive and "B" sorts
         * before "a".
         */
        class AssetNameComparator : Comparator<AssetItem> {
            override fun compare(o1: AssetItem, o2: AssetItem): Int {
                return o1.assetCode.compareTo(o2.assetCode)
            }
        }
    }

    /**
     * Emits AssetItems only when both coin metadata and user assets are present and non-empty.
     */
    private class CoinListLiveData(private val viewModel: WalletViewModel) : MediatorLiveData<List<AssetItem>>() {

        init {
            // 监听我们需要合并的两个源
            addSource(viewModel.coinsSource as LiveData<List<Coin>>, CoinsSourceObserver())
            addSource(viewModel.userAssetsSource as LiveData<UserAssets>, UserAssetsSourceObserver())
        }

        /**
         * Each user asset is matched to coin metadata by assetCode. Without a match, assetDigit is
         * empty and charge and withdraw default to true. The asset's own logo wins unless it is
         * empty.
         */
        private fun rebuildItems() {
            // 1. 定义保底 logo
            val defaultLogoUrl = ""

            // 2. 获取基础数据
            val allCoins = viewModel.coinsSource?.value
            val userAssetsList = viewModel.userAssetsSource?.value?.assets

            // 如果基础数据还没来，就什么都不做
            if (allCoins.isNullOrEmpty() || userAssetsList.isNullOrEmpty()) {
                return
            }

            // Uses a linear find for each asset, so the cost grows with assets times coins.
            val finalAssetItems = userAssetsList.map { asset ->
                // 在这个循环里，asset 是一个【单体】，可以安全地使用 find
                val coinInfo = allCoins.find { it.assetCode == asset.asset }

                AssetItem(
                    assetCode = asset.asset,
                    assetName = asset.assetName,
                    assetDigit = coinInfo?.assetDigit ?: "",
                    logoUrl = asset.logoUrl.ifEmpty { coinInfo?.fullLogoUrl ?: defaultLogoUrl },
                    isLegalMoney = asset.isLegalMoney,
                    isEnableCharge = coinInfo?.isEnableCharge ?: true,
                    isEnableWithdraw = coinInfo?.isEnableWithdraw ?: true,
                    totalAmount = asset.totalAmount,
                    totalUsdAmount = asset.btcValue
                )
            }

            // 5. 将最终的、完全准备好的数据，一次性地设置出去！
            value = finalAssetItems
        }

        // 当【币种基础信息】(coins) 更新时触发
        private inner class CoinsSourceObserver : Observer<List<Coin>?> {
            override fun onChanged(coins: List<Coin>?) {
                // 它只负责把最新的 coins 数据和可能已存在的 assets 数据重新组装即可
                rebuildItems()
            }
        }

        // 当【用户资产数据】(assets) 更新时触发
        private inner class UserAssetsSourceObserver : Observer<UserAssets?> {
            /**
             * Writes totals straight into viewStateLiveData, because they do not depend on coin
             * metadata. Empty or null assets clear the totals and coin list without calling
             * rebuildItems, so viewCoins keeps its old value.
             */
            override fun onChanged(userAssets: UserAssets?) {
                if (userAssets?.assets.isNullOrEmpty()) {
                    viewModel.viewStateLiveData.value =
                        viewModel.viewStateLiveData.value?.copy(
                            totalUSDValue = "",
                            dailyChangeAmount = null,
                            dailyChangePercentage = null,
                            coinsList = emptyList()
                        ) ?: WalletViewState()
                } else {
                    userAssets?.let {
                        viewModel.viewStateLiveData.value =
                            viewModel.viewStateLiveData.value?.copy(
                                totalUSDValue = userAssets.totalInUSDValue,
                                dailyChangeAmount = userAssets.dailyChangeAmount,
                                dailyChangePercentage = userAssets.dailyChangePercentage
                            ) ?: WalletViewState(
                                totalUSDValue = userAssets.totalInUSDValue,
                                dailyChangeAmount = userAssets.dailyChangeAmount,
                                dailyChangePercentage = userAssets.dailyChangePercentage
                            )
                    }

                    // Totals are written before the rebuild, so the rebuilt list lands in a state
                    // that already has them.
                    rebuildItems()
                }
            }
        }
    }

    /**
     * The forever observer must be removed here, because it is not tied to any lifecycle. After
     * that the worker is stopped, disconnected and released, in that order.
     */
    override fun onCleared() {
        super.onCleared()
        tradingPairSource?.removeObserver(tradingPairObserver)
        fundsWorker.onOwnerStop()
        fundsWorker.disconnect()
        fundsWorker.ensureRelease()
    }

}
