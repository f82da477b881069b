/*
 * Issues the public market requests for the product list with trend charts, the WebSocket URL and
 * the server time, using plain request rather than requestIfLoggedIn. Callers may chain withTag()
 * first. Each call turns the tag into headers and clears it right after reading it, so the tag
 * reaches only the next request. Each nested TypeToken carries the generic Response type the
 * client parses the reply into.
 */
package com.binance.market.sdk.network

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.market.sdk.pojo.MarketPair
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import net.sydalor.Response

object PublicMarketApi {

    private var tag: String? = null

    private fun clearTag(){
        tag = null
    }

    fun getProducts(): Observable<ApiResponse<List<MarketPair>?>> {
        val url = ApiHostManager.buildUrl("/gateway-api/v2/public/asset-service/app/product/get-products/with-trend-chart")
        return BncHttpClient.getInstance().request(url,
                headers = RequestTags.createTagMap(tag).also { clearTag() },
                type = ProductsType().type)

    }

    fun getWssUrl(): Observable<ApiResponse<String?>> {
        return BncHttpClient.getInstance().request(ApiHostManager.buildUrl("/exchange-api/v1/public/mbxgateway/info/get-wssurl"),
                headers = RequestTags.createTagMap(tag).also { clearTag() },
                type = WssUrlType().type)
    }

    fun getServerTime(): Observable<ApiResponse<String?>> {
        return BncHttpClient.getInstance().request(ApiHostManager.buildUrl("/exchange-api/v1/public/mbxgateway/info/get-servertime"),
                headers = RequestTags.createTagMap(tag).also { clearTag() },
                type = ServerTimeType().type)
    }

    class ProductsType: TypeToken<Response<List<MarketPair?>?>>()
    class WssUrlType: TypeToken<Response<String>>()
    class ServerTimeType: TypeToken<Response<String>>()

    /**
     * Stores the tag on the shared object and returns it, so
     * PublicMarketApi.withTag("x").getWssUrl() sends "x" once. The tag stays pending until some
     * request consumes it.
     */
    fun withTag(tag: String): PublicMarketApi {
        PublicMarketApi.tag = tag
        return this
    }
}
