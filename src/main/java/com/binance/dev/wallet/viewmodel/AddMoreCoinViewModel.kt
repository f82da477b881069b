/*
 * Builds the add-more-coins screen state from the user's asset overview, the coin list, a
 * persisted set of selected asset codes and a search query. CoinItemMediator joins the first two
 * into asset items whenever either changes. CoinSelectionLiveData then filters those items by the
 * query, pairs each with whether its code is in the selection, and publishes the result through
 * selectionState. The selection is read from shared preferences asynchronously at construction and
 * rewritten on each setCoinSelected call.
 */
package com.binance.dev.wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.storage.getWalletUserSelectedAssets
import com.binance.dev.base.storage.setWalletUserSelectedAssets
import com.binance.dev.wallet.main.WalletCoinViewItem
import com.binance.dev.wallet.viewstate.AddMoreCoinsViewState
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.CoinListLiveData
import storage.prefs.SharedPreferenceManager
import kotlinx.coroutines.launch

class AddMoreCoinViewModel : BaseViewModel() {
    private val userAssetsLiveData = getDataSource(AssetOverviewLiveData::class.java)
    private val coinListLiveData = getDataSource(CoinListLiveData::class.java)
    private val selectedCoinsLiveData = MutableLiveData<Set<String>>()
    private val searchQueryLiveData = MutableLiveData<String>()
    private val coinItemMediator: CoinItemMediator

    val selectionState: LiveData<AddMoreCoinsViewState>

    init {
        loadUserSelection()

        // CoinItemMediator must be assigned before CoinSelectionLiveData is built, because that
        // class's init adds coinItemMediator as a source; swapping these lines would pass an unset
        // reference.
        coinItemMediator = CoinItemMediator()
        selectionState = CoinSelectionLiveData()
    }

    /**
     * Load user selected state
     */
    private fun loadUserSelection() {
        // The set is posted from the coroutine, so it arrives after construction and
        // CoinSelectionLiveData rebuilds once it lands.
        viewModelScope.launch {
            val selectionState = SharedPreferenceManager.getInstance().getWalletUserSelectedAssets()
            selectedCoinsLiveData.postValue(selectionState)
        }
    }

    fun setCoinSelected(asset: String, selected: Boolean) {
        viewModelScope.launch {
            // Starts from the latest delivered selection, or from an empty set if none has arrived
            // yet, and persists the whole set before posting it.
            val selections = selectedCoinsLiveData.value?.toMutableSet() ?: mutableSetOf()
            if (selected) {
                selections.add(asset)
            } else {
                selections.remove(asset)
            }
            SharedPreferenceManager.getInstance().setWalletUserSelectedAssets(selections)
            selectedCoinsLiveData.postValue(selections)
        }
    }

    fun setSearchQuery(value: String?) {
        // A null or empty query turns filtering off; setting value directly requires the main
        // thread.
        searchQueryLiveData.value = value
    }

    private inner class CoinItemMediator : MediatorLiveData<List<WalletCoinViewItem.AssetItem>>() {
        init {
            addSource(userAssetsLiveData as LiveData<UserAssets>, UserAssetsObserver())
            addSource(coinListLiveData as LiveData<List<Coin>>, CoinListObserver())
        }

        /**
         * Both observers ignore their argument and rebuild from each source's current value.
         */
        private inner class UserAssetsObserver : Observer<UserAssets> {
            override fun onChanged(userAssets: UserAssets?) {
                onSourcesChanged()
            }
        }

        private inner class CoinListObserver : Observer<List<Coin>> {
            override fun onChanged(list: List<Coin>?) {
                onSourcesChanged()
            }
        }

        private fun onSourcesChanged() {
            rebuildItems()
        }

        /**
         * Emits nothing, keeping the previous list, unless the coin list and the asset list are
         * both non-empty. Legal-money assets are dropped, and each remaining asset looks up the
         * first coin with the same asset code.
         */
        private fun rebuildItems() {
            val coins = coinListLiveData?.value
                ?.takeIf {
                    it.isNotEmpty()
                } ?: return
            val userAssets = userAssetsLiveData?.value
                ?.takeIf {
                    !it.assets.isNullOrEmpty()
                } ?: return

            userAssets.assets
                ?.filterNot {
                    it.isLegalMoney
                }
                ?.map {
                    val coinData = coins.firstOrNull { c ->
                        c.assetCode == it.asset
                    }
                    // The asset's own logo wins. For example, an empty asset logoUrl with a
                    // matched coin whose fullLogoUrl is set yields that URL, and with no match the
                    // result is empty.
                    val logoUrl = when {
                        it.logoUrl.isNotEmpty() -> it.logoUrl
                        coinData != null -> coinData.fullLogoUrl ?: ""
                        else -> ""
                    }
                    // Without a matching coin, digits default to empty and charge and withdraw
                    // default to enabled.
                    val assetDigit = coinData?.assetDigit ?: ""
                    val isEnableCharge = coinData?.isEnableCharge ?: true
                    val isEnableWithdraw = coinData?.isEnableWithdraw ?: true
                    WalletCoinViewItem.AssetItem(
                        assetCode = it.asset,
                        assetName = it.assetName,
                        assetDigit = assetDigit,
                        logoUrl = logoUrl,
                        isLegalMoney = it.isLegalMoney,
                        isEnableCharge = isEnableCharge,
                        isEnableWithdraw = isEnableWithdraw,
                        totalAmount = it.totalAmount,
                        totalUsdAmount = it.btcValue
                    )
                }
                ?.let {
                    value = it
                }
        }
    }

    private inner class CoinSelectionLiveData : MediatorLiveData<AddMoreCoinsViewState>() {
        init {
            addSource(coinItemMediator, FilterListObserver())
            addSource(selectedCoinsLiveData, SelectionObserver())
            addSource(searchQueryLiveData, SearchQueryObserver())
        }

        private inner class FilterListObserver : Observer<List<WalletCoinViewItem.AssetItem>> {
            override fun onChanged(items: List<WalletCoinViewItem.AssetItem>?) {
                onSourcesChanged()
            }
        }

        private inner class SelectionObserver : Observer<Set<String>> {
            override fun onChanged(set: Set<String>?) {
                onSourcesChanged()
            }
        }

        private inner class SearchQueryObserver : Observer<String?> {
            override fun onChanged(value: String?) {
                onSourcesChanged()
            }
        }

        private fun onSourcesChanged() {
            rebuildState()
        }

        /**
         * Waits until asset items exist; the selection and the query may still be null at that
         * point.
         */
        private fun rebuildState() {
            val assets = coinItemMediator.value
                ?.takeIf {
                    it.isNotEmpty()
                } ?: return

            val query = searchQueryLiveData.value
            // Matching ignores case on the code or the name, so the query "bt" keeps an item with
            // code "BTC". Each kept item maps to true only if its code is in the selection set.
            assets
                .filter {
                    query.isNullOrEmpty()
                            || it.assetCode.contains(query, true)
                            || it.assetName.contains(query, true)
                }
                .associateWith {
                    selectedCoinsLiveData.value?.contains(it.assetCode) ?: false
                }
                .let {
                    // An existing state is copied with only its assets replaced; the first state
                    // is built with the query that is current at that moment.
                    value = value?.copy(assets = it)
                        ?: AddMoreCoinsViewState(it, searchQueryLiveData.value)
                }
        }

    }
}
