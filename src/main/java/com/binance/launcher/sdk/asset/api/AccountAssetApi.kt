/*
 * Implements AssetApi as a set of network requests for user details, balances, valuation, asset
 * changes, coin data, deposit addresses, withdrawals and user-stream setup, each returning an
 * RxJava Observable of an ApiResponse. Each request method follows one pattern: take the
 * BncHttpClient singleton, turn a relative path constant into a full URL through ApiHostManager,
 * build request tags, describe the expected Response type with a Gson TypeToken, and pass
 * everything to one of three client methods. Every method except getCoinNetworks builds its tags
 * from pendingSignature and then clears it, so that field is the only state the methods share. The
 * methods differ only in path, parameter map and which client method they call.
 */
package com.binance.launcher.sdk.asset.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.launcher.sdk.asset.AssetApi
import com.binance.launcher.sdk.pojo.AddressUS
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.pojo.AssetChange
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.pojo.CoinDetail
import com.binance.launcher.sdk.pojo.CoinNetWorksDetail
import com.binance.launcher.sdk.pojo.UserAssetSummary
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.pojo.Withdraw
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import net.sydalor.Response

/**
 * 账户资产API实现类
 */
class AccountAssetApi : AssetApi {

    // 传给请求标签的临时参数，使用一次后清空
    private var pendingSignature: String? = null

    // API端点路径
    private val userBaseDetailPath = "/gateway-api/v1/private/account/user/base-detail"
    /**
     * Paths are relative and become full URLs only when a request method passes them to
     * ApiHostManager.buildUrl at call time.
     */
    private val userAssetPath = "/exchange-api/v2/private/asset-service/asset/get-user-asset"
    private val btcValuationPath = "/exchange-api/v1/private/asset-service/asset/btc-valuation"
    private val userAssetChangePath = "/gateway-api/v1/private/asset-service/asset/getUserAssetChange"
    private val assetDetailPath = "/gateway-api/v1/public/asset/asset/get"
    private val depositAddressPath = "/gateway-api/v1/private/capital/deposit/getAddress"
    private val resetAddressPath = "/gateway-api/v1/private/capital/deposit/resetAddress"
    private val withdrawApplyPath = "/gateway-api/v1/private/capital/withdraw/apply"
    private val networkConfigPath = "/gateway-api/v1/private/capital/config/getOne"
    private val allAssetPath = "/gateway-api/v1/public/asset/asset/get-all-asset"
    private val wsUrlPath = "/exchange-api/v1/public/mbxgateway/info/get-wssurl"
    private val userStreamStartPath = "/exchange-api/v1/private/mbxgateway/user-stream/start"

    /**
     * 清理pending签名参数
     */
    private fun clearPendingSignature() {
        // Called right after createTagMap in every request method except getCoinNetworks, so a
        // pending value serves one request only. For example, if it holds "s" before
        // getUserAssetChange, that call's tags come from "s" and a following getAllCoins builds
        // its tags from null.
        pendingSignature = null
    }

    /**
     * 获取用户资产变化
     */
    override fun getUserAssetChange(): Observable<ApiResponse<AssetChange>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val path = ApiHostManager.instance.buildUrl(userAssetChangePath)
        // Tags must be built before clearPendingSignature runs; swapping the two lines would
        // always pass null to createTagMap.
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the client
        // can be given Response<AssetChange> as a full type despite erasure.
        val type = object : TypeToken<Response<AssetChange>>() {}.type
        // Sends an empty map, not null, through requestWithOptionalToken, the same client method
        // getCoinNetworks uses.
        return bncHttpClient.requestWithOptionalToken(path, mapOf(), tags, type)
    }

    /**
     * 获取所有币种列表
     */
    override fun getAllCoins(): Observable<ApiResponse<List<Coin>>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(allAssetPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()
        val type = object : TypeToken<Response<List<Coin>>>() {}.type
        // Passes null as the parameters, while getUserAssetChange passes an empty map; the client
        // receives these as different values.
        return bncHttpClient.request(url, null, tags, type)
    }

    override fun createListenKey(accountType: String): Observable<ApiResponse<String>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(userStreamStartPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()
        // The single accountType argument goes into the parameter map unchanged, and the expected
        // data is a plain String.
        val map = mapOf("accountType" to accountType)

        val type = object : TypeToken<Response<String>>() {}.type
        return bncHttpClient.requestPostIfLoggedIn(url, map, tags, type)
    }

    override fun getWssUrl(): Observable<ApiResponse<String>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(wsUrlPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()
        val type = object : TypeToken<Response<String>>() {}.type
        // Shares the Response<String> type with createListenKey but sends no parameters and goes
        // through request rather than requestPostIfLoggedIn.
        return bncHttpClient.request(url, null, tags, type)
    }

    /**
     * 申请提现
     */
    override fun applyWithdraw(
        amount: String,
        coin: String,
        address: String,
        authType: String,
        addressTag: String,
        verifyCode: String,
        sameAddress: String,
        network: String
    ): Observable<ApiResponse<Withdraw>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(withdrawApplyPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()

        // All eight arguments are forwarded under keys of the same name, plus a ninth key, name,
        // whose value is fixed here rather than taken from a parameter. hashMapOf keeps no key
        // order.
        val params = hashMapOf(
            "amount" to amount,
            "coin" to coin,
            "sameAddress" to sameAddress,
            "authType" to authType,
            "name" to "",
            "network" to network,
            "verifyCode" to verifyCode,
            "address" to address,
            "addressTag" to addressTag
        )

        val type = object : TypeToken<Response<Withdraw>>() {}.type
        return bncHttpClient.requestPostIfLoggedIn(url, params, tags, type)
    }

    /**
     * 获取用户余额列表
     */
    override fun getUserAssetList(): Observable<ApiResponse<List<Asset>>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(userAssetPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()
        val type = object : TypeToken<Response<List<Asset>>>() {}.type
        // This and getBtcValuation both send an empty map, not null, through
        // requestPostIfLoggedIn.
        return bncHttpClient.requestPostIfLoggedIn(url, mapOf(), tags, type)
    }

    /**
     * 获取估值BTC的用户资产
     */
    override fun getBtcValuation(): Observable<ApiResponse<UserAssetSummary>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(btcValuationPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()
        val type = object : TypeToken<Response<UserAssetSummary>>() {}.type
        return bncHttpClient.requestPostIfLoggedIn(url, mapOf(), tags, type)
    }

    /**
     * 获取充值地址
     */
    override fun getDepositAddress(
        coin: String,
        isAgreement: Boolean,
        network: String,
        sameAddress: Boolean
    ): Observable<ApiResponse<AddressUS>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(depositAddressPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()

        // The Booleans are sent as "true" or "false".
        val params = hashMapOf(
            "coin" to coin,
            "isAgreement" to isAgreement.toString(),
            "sameAddress" to sameAddress.toString(),
            "network" to network
        )

        val type = object : TypeToken<Response<AddressUS>>() {}.type
        // Example: getDepositAddress("BTC", true, "BTC", false) puts coin=BTC, isAgreement=true,
        // sameAddress=false and network=BTC into the map.
        return bncHttpClient.requestPostIfLoggedIn(url, params, tags, type)
    }

    /**
     * 获取币种详情
     */
    override fun getCoinDetail(asset: String): Observable<ApiResponse<CoinDetail>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(assetDetailPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()

        // The only method here that both sends parameters and uses the plain request method.
        val params = mapOf("asset" to asset)
        val type = object : TypeToken<Response<CoinDetail>>() {}.type
        return bncHttpClient.request(url, params, tags, type)
    }

    /**
     * 获取用户详情
     */
    override fun getUserDetail(): Observable<ApiResponse<UserDetail>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(userBaseDetailPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()
        val type = object : TypeToken<Response<UserDetail>>() {}.type
        // Unlike the other requestPostIfLoggedIn calls, this one passes null instead of a
        // parameter map.
        return bncHttpClient.requestPostIfLoggedIn(url, null, tags, type)
    }

    /**
     * 重置充值地址
     */
    override fun resetDepositAddress(coin: String, resetAddressStatus: String): Observable<ApiResponse<AddressUS>> {
        val bncHttpClient = BncHttpClient.getInstance()
        val url = ApiHostManager.instance.buildUrl(resetAddressPath)
        val tags = RequestTags.createTagMap(pendingSignature)
        clearPendingSignature()

        // Both arguments are passed as given; unlike the Booleans in getDepositAddress, no
        // conversion happens here.
        val params = hashMapOf(
            "coin" to coin,
            "resetAddressStatus" to resetAddressStatus
        )

        val type = object : TypeToken<Response<AddressUS>>() {}.type
        return bncHttpClient.requestPostIfLoggedIn(url, params, tags, type)
    }

    /**
     * 获取币种网络配置
     */
    override fun getCoinNetworks(coin: String): Observable<ApiResponse<CoinNetWorksDetail>> {
        val bncHttpClient = BncHttpClient.getInstance()
        // pendingSignature is neither read nor cleared in this method, so any value it holds stays
        // for the next request that builds tags.
        val url = ApiHostManager.instance.buildUrl(networkConfigPath)

        val params = mapOf("coin" to coin)
        val type = object : TypeToken<Response<CoinNetWorksDetail>>() {}.type
        // Tags are passed as null, which is unlike every other request here. The call goes through
        // requestWithOptionalToken, as getUserAssetChange does.
        return bncHttpClient.requestWithOptionalToken(url, params, null, type)
    }
}
