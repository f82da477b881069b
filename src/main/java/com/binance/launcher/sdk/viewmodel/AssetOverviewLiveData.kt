/*
 * Loads the user's asset overview by zipping three requests: the asset list, a valuation summary
 * and the 24-hour change. The combined UserAssets value is published on the main thread. The
 * loading flag blocks a second request while one is in flight, and the class is tagged so that it
 * can be cleared on logout. FundsWebSocketWorker later edits the published assets in place.
 */
package com.binance.launcher.sdk.viewmodel

import com.binance.base.net.response.ApiResponse
import com.binance.datacentral.TaggedLiveData
import com.binance.dev.base.extensions.toArrayList
import com.binance.dev.base.net.callback.ResponseCallbackAdapter
import com.binance.dev.base.util.StringDecimalMath
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.pojo.AssetChange
import com.binance.launcher.sdk.pojo.UserAssetSummary
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.repository.central.LauncherRepositoryCentral
import io.reactivex.functions.Function3
import io.reactivex.Observable

class AssetOverviewLiveData : TaggedLiveData<UserAssets?>() {
    private var loading = false

    init {
        addTag("needClearWhenLogout")
    }

    override fun onStart() {
        val launcherRepo = LauncherRepositoryCentral
        val assetList = launcherRepo.configRepo.getUserAssetList()
        val valuation = launcherRepo.configRepo.getBtcValuation()
        // A failed change request is replaced by an empty AssetChange, so it cannot fail the whole
        // zip.
        val change24h = launcherRepo.configRepo.getUserAssetChange()?.onErrorReturnItem(
            ApiResponse(AssetChange())
        )
        // A null source from the repository skips loading entirely and leaves any previous value.
        if (loading || assetList == null || valuation == null || change24h == null) {
            return
        }
        Observable.zip(assetList, valuation, change24h, AssetOverviewCombiner)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(object : ResponseCallbackAdapter<UserAssets?>() {
                    override fun onSuccess(userAssets: UserAssets?) {
                        loading = false
                        userAssets?.run { publish(this) }
                    }

                    override fun onFailure(e: Throwable) {
                        loading = false
                        // On failure the data is released and the observer disposed, so no later
                        // emission is handled.
                        release()
                        dispose()
                    }

                    override fun onFinished() {
                        loading = false
                    }
                })
        // Set after subscribing; the callbacks run later on the main thread and clear it.
        loading = true
    }

    override fun isEmpty(): Boolean {
        return value?.assets.isNullOrEmpty()
    }

    object AssetOverviewCombiner : Function3<ApiResponse<List<Asset>>, ApiResponse<UserAssetSummary>, ApiResponse<AssetChange>, UserAssets> {
        override fun apply(assetsResponse: ApiResponse<List<Asset>>,
                           summaryResponse: ApiResponse<UserAssetSummary>,
                           dailyChangeResponse: ApiResponse<AssetChange>): UserAssets {
            assetsResponse.data?.run {
                forEach { asset ->
                    asset.totalAmount = StringDecimalMath.sumSeven(asset.free, asset.withdrawing, asset.locked, asset.freeze, asset.ipoable, asset.ipoing, asset.storage).toString()
                    // Assets are matched to summary details by exact code. Unmatched assets keep
                    // their current btcValue and freeUsdValue.
                    val assetDetail = summaryResponse.data
                            ?.assetDetails?.find { detail -> detail.asset == asset.asset }
                    assetDetail?.run {
                        asset.btcValue = btcValue
                        asset.freeUsdValue = freeUsdValue
                    }
                }
            }
            // Missing asset data gives an empty list, and a missing summary gives an empty total
            // string.
            return UserAssets(
                    totalInUSDValue = summaryResponse.data?.totalBtc ?: "",
                    assets = assetsResponse.data?.toArrayList() ?: arrayListOf(),
                    dailyChangeAmount = dailyChangeResponse.data?.amount,
                    dailyChangePercentage = dailyChangeResponse.data?.percentage
            )
        }

    }
}
