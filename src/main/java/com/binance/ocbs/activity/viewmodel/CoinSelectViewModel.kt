/*
 * Builds the coin list state for a selection screen by merging four sources: user assets, all
 * coins, selector data and a search keyword. A change in any of them calls rebuildList. For
 * direction 1, the rebuild keeps the sell selectors the user holds with a USD pair and writes
 * balance, scale and a fallback logo into them. For direction 0, it lists the USD buy
 * sub-selectors that match the keyword. The state is published through resultLiveData, and a
 * rebuild that finds a required source empty leaves the previous value in place.
 */
package com.binance.ocbs.activity.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.viewmodel.CoinListLiveData as AllCoinsLiveData
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.ocbs.activity.coinlist.state.OcbsCoinListViewState
import com.binance.ocbs.data.repository.pojo.OcbsCoinToSelectBean
import com.binance.ocbs.data.repository.pojo.OcbsSelectorBean
import com.binance.ocbs.viewmodel.CoinListLiveData as OcbsCoinListLiveData

class CoinSelectViewModel(val direction: Int) : BaseViewModel() {

    private val userAssets =
        getDataSource(AssetOverviewLiveData::class.java)

    private val coinList =
        getDataSource(AllCoinsLiveData::class.java)

    private val selectorData =
        getDataSource(OcbsCoinListLiveData::class.java)

    /**
     * Starts without a value, so direction 0 lists all USD sub-selectors until setKeyword is
     * called.
     */
    private val keyword: MutableLiveData<String> = MutableLiveData()

    /**
     * The sources are observed only while this has an active observer, as MediatorLiveData does.
     */
    val resultLiveData: MediatorLiveData<OcbsCoinListViewState> = CoinListLiveData()

    /**
     * Must run on the main thread because it sets value; setting the same keyword again still
     * triggers a rebuild.
     */
    fun setKeyword(keyword: String?) {
        this.keyword.value = keyword
    }

    /**
     * A rebuild runs when assets, coins, the selectors or the keyword change.
     */
    private inner class CoinListLiveData : MediatorLiveData<OcbsCoinListViewState>() {

        /**
         * When the mediator becomes active, each source that already holds a value delivers it, so
         * several rebuilds can run in a row.
         */
        init {
            addSource(userAssets as LiveData<UserAssets>, UserAssetsObserver())
            addSource(coinList as LiveData<List<Coin>>, CoinListObserver())
            addSource(keyword, KeywordObserver())
            addSource(selectorData as LiveData<OcbsSelectorBean>) { rebuildList() }
        }

        private inner class UserAssetsObserver : Observer<UserAssets> {
            override fun onChanged(userAssets: UserAssets?) {
                rebuildList()
            }
        }

        private inner class CoinListObserver : Observer<List<Coin>> {
            override fun onChanged(list: List<Coin>?) {
                rebuildList()
            }
        }

        private inner class KeywordObserver : Observer<String> {
            override fun onChanged(s: String?) {
                rebuildList()
            }
        }

        /**
         * Matches the asset code case-insensitively. For a positive free balance, it writes the
         * amount and USD value into the bean itself, which is an object held by selectorData.
         * Otherwise, or with no matching asset, it returns false and leaves the bean unchanged.
         */
        private fun applyFreeBalance(
            bean: OcbsCoinToSelectBean,
            assets: ArrayList<Asset>
        ): Boolean {
            val asset = assets.find { it.asset.equals(bean.assetCode, true) } ?: return false
            val free = asset.free
            // This is a numeric comparison. "0", "0.00" and "" fail, and "0.5" passes.
            return if ((free.toBigDecimalOrNull()?.signum() ?: 0) > 0) {
                bean.freeAmount = free
                bean.freeUsdValue = asset.freeUsdValue
                true
            } else {
                false
            }
        }

        private fun rebuildList() {
            // direction 1: coins the user holds, with their free balances
            if (direction == 1) {
                // Coins, assets and sell selectors must all be present and non-empty; otherwise
                // the last published state stays.
                if (coinList?.value.isNullOrEmpty() || userAssets?.value?.assets.isNullOrEmpty() || selectorData?.value?.sellSelector.isNullOrEmpty()) {
                    return
                }
                // Keeps a selector only if one of its sub-selectors is exactly "USD" and the user
                // holds a positive balance of it. Because && short-circuits, balances are written
                // only into beans with a USD pair.
                val finalList = selectorData?.value?.sellSelector?.filter { it ->
                    it.subSelector?.any { it.assetCode == "USD" } == true &&
                            userAssets?.value?.assets?.let { it1 -> applyFreeBalance(it, it1) } == true
                }
                // Each kept bean with a case-insensitive coin match gets scale from assetDigit and
                // backupImageUrl from fullLogoUrl; beans with no match keep their earlier values.
                val coinMap = coinList?.value?.let {
                    finalList?.map { ocbsCoinToSelectBean ->
                        it.find { item ->
                            item.assetCode.equals(
                                ocbsCoinToSelectBean.assetCode, true
                            )
                        }?.apply {
                            ocbsCoinToSelectBean.scale = assetDigit
                            ocbsCoinToSelectBean.backupImageUrl = fullLogoUrl
                        }
                    }

                }
                if (finalList != null && coinMap != null) {
                    // copy replaces only the list, so the filter keeps the keyword from when the
                    // first state was built; direction 1 does not filter by keyword.
                    value = value?.copy(list = finalList) ?: OcbsCoinListViewState(finalList, keyword.value)
                }
            }
            // direction 0: USD sub-selectors filtered by the keyword
            if (direction == 0) {
                // Needs coins and buy selectors; direction values other than 0 and 1 never publish
                // anything.
                if (coinList?.value.isNullOrEmpty() || selectorData?.value?.buySelector.isNullOrEmpty()) {
                    return
                }
                // Only the first buy selector coded exactly "USD" is used; without one, nothing is
                // published.
                selectorData?.value?.buySelector?.find { it.assetCode == "USD" }?.subSelector?.let { subSelector ->
                    val filtered = subSelector.filter {
                        // A non-blank keyword keeps entries whose code or name contains it,
                        // ignoring case, e.g. "bt" keeps "BTC"; a null or blank keyword keeps
                        // every entry.
                        if (keyword.value?.isNotBlank() == true) {
                            it.assetCode?.contains(
                                keyword.value!!, true
                            ) == true || it.assetName?.contains(
                                keyword.value!!,
                                true
                            ) == true
                        } else {
                            true
                        }
                    }
                    value = value?.copy(list = filtered) ?: OcbsCoinListViewState(filtered, keyword.value)
                }
            }
        }
    }
}
