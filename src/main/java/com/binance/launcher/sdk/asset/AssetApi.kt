/*
 * Declares the launcher sdk's account and asset requests, each one an RxJava Observable that emits
 * an ApiResponse wrapping the parsed body. The interface holds no state and sets no order between
 * calls, so each request is subscribed to on its own.
 */
package com.binance.launcher.sdk.asset

import com.binance.base.net.response.ApiResponse
import com.binance.launcher.sdk.pojo.AddressUS
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.pojo.AssetChange
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.pojo.CoinDetail
import com.binance.launcher.sdk.pojo.CoinNetWorksDetail
import com.binance.launcher.sdk.pojo.UserAssetSummary
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.pojo.Withdraw
import io.reactivex.Observable

/**
 * Account and asset requests of the launcher sdk (implemented by AccountAssetApi, reached through
 * LauncherRepositoryCentral.configRepo).
 */
interface AssetApi {
    /** The 24 h change of the user's holdings. */
    fun getUserAssetChange(): Observable<ApiResponse<AssetChange>>

    fun getAllCoins(): Observable<ApiResponse<List<Coin>>>

    fun createListenKey(accountType: String): Observable<ApiResponse<String>>

    fun getWssUrl(): Observable<ApiResponse<String>>

    /**
     * Every argument is a String, sameAddress included, unlike the Boolean sameAddress of
     * getDepositAddress; the answer carries the new withdrawal's id.
     */
    fun applyWithdraw(
        amount: String,
        coin: String,
        address: String,
        authType: String,
        addressTag: String,
        verifyCode: String,
        sameAddress: String,
        network: String
    ): Observable<ApiResponse<Withdraw>>

    fun getUserAssetList(): Observable<ApiResponse<List<Asset>>>

    fun getBtcValuation(): Observable<ApiResponse<UserAssetSummary>>

    fun getDepositAddress(
        coin: String,
        isAgreement: Boolean,
        network: String,
        sameAddress: Boolean
    ): Observable<ApiResponse<AddressUS>>

    fun getCoinDetail(asset: String): Observable<ApiResponse<CoinDetail>>

    fun getUserDetail(): Observable<ApiResponse<UserDetail>>

    /**
     * The reset status goes in as a String, while CoinDetail exposes resetAddressStatus as a
     * Boolean. The answer has the same AddressUS shape as getDepositAddress.
     */
    fun resetDepositAddress(coin: String, resetAddressStatus: String): Observable<ApiResponse<AddressUS>>

    fun getCoinNetworks(coin: String): Observable<ApiResponse<CoinNetWorksDetail>>
}
