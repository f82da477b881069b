/*
 * Holds the wallet-detail screen state for one asset code: the matching asset from an overview
 * data source, paged transaction history, recurring-buy lists and whether the asset is offered
 * under USD buying. Transaction pages are fetched one request at a time, guarded by loadingPage.
 * Each page is merged on a background dispatcher into the current list, where incoming entries
 * replace old ones with the same id, and the result is posted sorted newest first. Recurring info
 * zips a buy-list request with a config request through RecurringCombiner. Each subscription is
 * passed to autoDispose, and errors go to postError.
 */
package com.binance.dev.wallet.balance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applyIoMain
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.wallet.balance.model.HistoryTransactionFilterModel
import com.binance.dev.wallet.fiat.FiatPaymentApi
import com.binance.dev.wallet.repository.pojo.OcbsSelectorBean
import com.binance.dev.wallet.repository.pojo.RecurringBuyInfoBean
import com.binance.dev.wallet.repository.pojo.RecurringInfoBean
import com.binance.dev.wallet.repository.pojo.TransactionHistoryBean
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.ocbs.api.TradeJumper
import com.binance.ocbs.api.data.repository.pojo.RecurringConfigResponse
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import module.core.service.api.ServiceLocator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletDetailViewModel(
    val assetCode: String
) : BaseViewModel() {

    /**
     * Resolved from ServiceLocator on first use, which is the first loadRecurringInfo call.
     */
    private val ocbsRepo by lazy {
        ServiceLocator.getService(TradeJumper::class.java).recurringRepository
    }

    //利用成员变量排重，避免重复请求。
    private var loadingPage = -1

    private val userAssetsLiveData: AssetOverviewLiveData? = getDataSource(
        AssetOverviewLiveData::class.java
    )

    /**
     * Maps each UserAssets emission to the entry whose asset equals assetCode. It emits null when
     * there are no assets or no entry matches.
     */
    val walletAssetLiveData: LiveData<Asset?> by lazy {
        Transformations.map(userAssetsLiveData as LiveData<UserAssets?>) { pageAsset ->
            pageAsset?.assets?.firstOrNull { it.asset == assetCode }
        }
    }

    /**
     * Set only by checkAssetHeld.
     */
    val hasAssetLiveData = MutableLiveData<Boolean>()

    val recurringTypesLiveData = MutableLiveData<List<RecurringTypeBean>>()

    val recurringBuyInfosLiveData = MutableLiveData<List<RecurringBuyInfoBean>>()

    val transactionHistoryLiveData = MutableLiveData<List<TransactionHistoryBean>>()

    val transactionFilter: HistoryTransactionFilterModel =
        HistoryTransactionFilterModel()

    /**
     * 在外部持久容器中，优先查找有没更新的。
     */
    private fun updateTransactionHistory(result: List<TransactionHistoryBean>) {
        // The merge runs on Dispatchers.Default inside viewModelScope, so it is cancelled with the
        // ViewModel. Because it runs off the main thread, it must use postValue.
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                //外部值存在，并且相同id已存在，以内部获取数据为准。
                val newIdList = result.map { it.id }
                // Example: the current list has ids 1 and 2, and the result has ids 2 and 3. Only
                // id 1 survives from the current list, so the merged list holds the new 2 and 3
                // plus the old 1.
                val oldDataList =
                    transactionHistoryLiveData.value?.filter {
                        !newIdList.contains(
                            it.id
                        )
                    }
                // union builds a set, so items that are equal by equals appear once. Its order
                // does not matter, because the sort replaces it.
                val allDataList = result.union(oldDataList ?: emptyList())
                transactionHistoryLiveData.postValue(allDataList.sortedWith(TimeDescComparator()))
            }
        }
    }

    fun loadTransactionHistory(
        asset: String,
        page: Int,
        type: Int?,
        startTime: Long,
        endTime: Long,
        filterCanceled: Boolean
    ) {
        // A second call made while a request is in flight returns without fetching. The caller is
        // not told it was skipped.
        if (loadingPage != -1) {
            return
        }
        // Both callbacks set this back to -1, which lets the next page load.
        loadingPage = page
        FiatPaymentApi.instance.getTransactionHistory(
            asset = asset,
            page = page,
            startTime = startTime,
            endTime = endTime,
            type = type,
            filterCanceled = filterCanceled
        )
            .applyIoMain()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<List<TransactionHistoryBean>>() {

                    override fun onError(e: Throwable) {
                        hideProgress()
                        loadingPage = -1
                        postError(e)
                        // Merging an empty list re-posts the current list re-sorted, so observers
                        // still receive an emission after a failure.
                        updateTransactionHistory(ArrayList())
                    }

                    override fun onSuccess(listContainer: List<TransactionHistoryBean>?) {
                        hideProgress()
                        loadingPage = -1
                        // A null or empty page leaves the list as it is and posts nothing.
                        if ((listContainer ?: emptyList()).isNotEmpty()) {
                            updateTransactionHistory(listContainer!!)
                        }
                    }
                }
            )?.apply {
                autoDispose()
            }
    }

    fun loadRecurringInfo(cryptoCurrency: String) {
        // zip emits only after both requests emit and fails if either fails. RecurringCombiner
        // folds the pair into one response.
        Observable.zip(
            FiatPaymentApi.instance.getRecurringBuyList(cryptoCurrency),
            ocbsRepo.getRecurringConfig(),
            RecurringCombiner()
        )
            .applySchedulers()
            ?.subscribeWith(object : BaseObserver<RecurringInfoBean>() {
                override fun onStart() {
                    super.onStart()
                    // The only showProgress in this class. The other loaders hide progress without
                    // showing it.
                    showProgress()
                }

                override fun onError(e: Throwable) {
                    hideProgress()
                    postError(e)
                    // On failure only the buy list is cleared, and recurringTypesLiveData keeps
                    // its last value.
                    recurringBuyInfosLiveData.value = ArrayList()
                }

                override fun onSuccess(recurringInfo: RecurringInfoBean?) {
                    hideProgress()
                    // Null or empty lists leave the previous LiveData values in place.
                    if (!recurringInfo?.recurringBuyInfoBean.isNullOrEmpty()) {
                        recurringBuyInfosLiveData.value = recurringInfo?.recurringBuyInfoBean
                    }

                    if (!recurringInfo?.recurringPeriods.isNullOrEmpty()) {
                        recurringTypesLiveData.value = recurringInfo?.recurringPeriods
                    }
                }
            })?.apply {
                autoDispose()
            }
    }

    fun clearTransactionHistory() {
        // loadingPage is not reset here, so a page still in flight will merge into the emptied
        // list.
        transactionHistoryLiveData.postValue(ArrayList())
    }

    //检查该资产是否在 USD 购买选项中
    fun checkAssetHeld(assetName: String) {
        FiatPaymentApi.instance.getPaymentSelector()
            .applyIoMain()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<OcbsSelectorBean>() {

                override fun onError(e: Throwable) {
                    hideProgress()
                    hasAssetLiveData.value = false
                    postError(e)
                }

                override fun onSuccess(listContainer: OcbsSelectorBean?) {
                    hideProgress()
                    // When the response is null, has no USD buy entry or has no sub-selector list,
                    // hasAssetLiveData is left unchanged.
                    if (listContainer == null) return
                    val usd = listContainer.buySelector?.firstOrNull { it.assetCode == "USD" }
                    if (usd == null) {
                        return
                    }
                    val subSelector = usd.subSelector ?: return
                    // Example: with sub-selectors named BTC and ETH, calling checkAssetHeld("ETH")
                    // posts true and calling checkAssetHeld("XRP") posts false.
                    hasAssetLiveData.value = subSelector.any { it.assetName == assetName }
                }
            }
            )?.apply {
                autoDispose()
            }
    }

    //合并定投列表与定投配置，只保留 recurringBuyFlag 为 "1" 的配置
    private class RecurringCombiner :
        BiFunction<
                ApiResponse<List<RecurringBuyInfoBean>>,
                ApiResponse<RecurringConfigResponse>,
                ApiResponse<RecurringInfoBean>
                > {
        override fun apply(
            t1: ApiResponse<List<RecurringBuyInfoBean>>,
            t2: ApiResponse<RecurringConfigResponse>
        ): ApiResponse<RecurringInfoBean> {
            // A null buy-list body becomes an empty list, so zip still produces a bean.
            val list = t1.data ?: emptyList()
            // When the config body or its config list is null, the result is an empty list rather
            // than null.
            val arrayRecurring = t2.data?.ocbsRecurringBuyConfigList?.filter {
                it.recurringBuyFlag == "1"
            } ?: emptyList()

            val recurringInfoBean = RecurringInfoBean(list, arrayRecurring)
            // The code and cookie come from the buy-list response only. The config response's
            // status is not carried over.
            return ApiResponse(recurringInfoBean, t1.code, t1.setCookie)
        }

    }
}
