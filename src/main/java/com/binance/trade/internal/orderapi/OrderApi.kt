/*
 * Builds the order-related network requests: placing and cancelling orders, and fetching open
 * orders, order history and trade details. Every method follows the same steps. It resolves the
 * endpoint through ApiHostManager, builds request tags from the current token and clears the
 * token. It then collects the parameters in insertion order and hands them to
 * requestJsonIfLoggedIn with a Gson TypeToken describing the expected response. Because each call
 * reads the token and then clears it, one stored token travels with at most the next request.
 */
package com.binance.trade.internal.orderapi

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.trade.internal.repository.pojo.DelOrderResponse
import com.binance.trade.internal.repository.pojo.PlaceOrderResponse
import com.binance.trade.internal.repository.pojo.TradeDetail
import com.binance.trade.internal.repository.pojo.TradeOrder
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import net.sydalor.Response

/**
 * 订单API接口类，处理与订单相关的网络请求。
 */
object OrderApi {
    /**
     * Read by each request to build its tag map and reset to null right after, so its value never
     * carries over from one call to the next.
     */
    private var token: String? = null

    /**
     * 清除令牌。
     */
    private fun clearToken() {
        token = null
    }

    /**
     * 删除所有订单。
     * @param symbol 交易对
     * @param type 订单类型
     * @return 删除订单响应的可观察对象
     */
    fun deleteAllOrders(symbol: String, type: String): Observable<ApiResponse<DelOrderResponse>> {
        // The same order holds in every method: the tag map must be built before clearToken, or
        // the request would always be tagged with a null token.
        val url: String = ApiHostManager.instance.buildUrl("/exchange-api/v1/private/mbxgateway/order/delall")
        val tagMap = RequestTags.createTagMap(token)
        clearToken()

        // LinkedHashMap iterates in the order entries are put, so the parameters reach the client
        // in the sequence written here.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["symbol"] = symbol
        params["type"] = type

        // The TypeToken subclass is created only to capture its generic Type, which tells the JSON
        // parser the shape of the response.
        return BncHttpClient.getInstance()
            .requestJsonIfLoggedIn<DelOrderResponse>(url, tagMap, params, DeleteAllOrdersType().type)
    }

    /**
     * 删除指定订单。
     * @param orderIds 订单ID列表
     * @param symbols 交易对列表
     * @return 删除订单响应的可观察对象
     */
    fun deleteOrders(orderIds: List<String?>, symbols: List<String?>): Observable<ApiResponse<DelOrderResponse>> {
        val url: String = ApiHostManager.instance.buildUrl("/exchange-api/v1/private/mbxgateway/order/del")
        val tagMap = RequestTags.createTagMap(token)
        clearToken()

        val params: MutableMap<String, Any> = LinkedHashMap()
        // Both values are whole lists passed in caller order, and their elements may be null.
        params["orderIds"] = orderIds
        params["symbols"] = symbols

        // DeleteOrdersType declares the same response shape as DeleteAllOrdersType, but each
        // request keeps its own token class.
        return BncHttpClient.getInstance()
            .requestJsonIfLoggedIn<DelOrderResponse>(url, tagMap, params, DeleteOrdersType().type)
    }

    /**
     * 根据订单ID获取打开的订单。
     * @param id 订单ID
     * @param symbol 交易对
     * @return 订单列表的可观察对象
     */
    fun getOpenOrders(id: String, symbol: String): Observable<ApiResponse<List<TradeOrder>>> {
        // Same endpoint as getOpenOrdersByAccount; this variant narrows by orderId and symbol
        // instead of by accountType.
        val url: String = ApiHostManager.instance.buildUrl("/exchange-api/v1/private/streamer/order/get-open-orders")
        val tagMap = RequestTags.createTagMap(token)
        clearToken()
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["orderId"] = id
        params["symbol"] = symbol
        return BncHttpClient.getInstance()
            .requestJsonIfLoggedIn<List<TradeOrder>>(url, tagMap, params, OpenOrdersByIdType().type)
    }

    /**
     * 根据订单ID获取交易订单。
     * @param id 订单ID
     * @param symbol 交易对
     * @param accountType 账户类型
     * @return 订单列表的可观察对象
     */
    fun getTradeOrders(id: String, symbol: String, accountType: String): Observable<ApiResponse<List<TradeOrder>>> {
        val url: String = ApiHostManager.instance.buildUrl("/exchange-api/v1/private/streamer/order/get-trade-orders")
        val tagMap = RequestTags.createTagMap(token)
        clearToken()
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["orderId"] = id
        params["symbol"] = symbol
        params["accountType"] = accountType
        // Fixed to the first page with one row, so at most one order comes back for the given
        // orderId.
        params["page"] = "1"
        params["rows"] = "1"
        return BncHttpClient.getInstance()
            .requestJsonIfLoggedIn<List<TradeOrder>>(url, tagMap, params, TradeOrdersByIdType().type)
    }

    /**
     * 根据账户获取打开的订单。
     * @param symbol 交易对
     * @param accountType 账户类型
     * @return 订单列表的可观察对象
     */
    fun getOpenOrdersByAccount(symbol: String, accountType: String): Observable<ApiResponse<List<TradeOrder>>> {
        // Without an orderId, the same endpoint as getOpenOrders lists the open orders for the
        // symbol within the given account type.
        val url: String = ApiHostManager.instance.buildUrl("/exchange-api/v1/private/streamer/order/get-open-orders")
        val tagMap = RequestTags.createTagMap(token)
        clearToken()
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["symbol"] = symbol
        params["accountType"] = accountType
        return BncHttpClient.getInstance()
            .requestJsonIfLoggedIn<List<TradeOrder>>(url, tagMap, params, OpenOrdersByAccountType().type)
    }

    /**
     * 放置订单。
     * @param symbol 交易对
     * @param side 买卖方向
     * @param type 订单类型
     * @param price 价格
     * @param stopPrice 止损价格
     * @param quantity 数量
     * @return 放置订单响应的可观察对象
     */
    fun placeOrder(
        symbol: String, side: String, type: String,
        price: String, stopPrice: String, quantity: String
    ): Observable<ApiResponse<PlaceOrderResponse>> {
        // Every field is sent as the String given; no formatting or validation happens here.
        val url: String = ApiHostManager.instance.buildUrl("/exchange-api/v1/private/mbxgateway/order/place")
        val tagMap = RequestTags.createTagMap(token)
        clearToken()

        val params: MutableMap<String, Any> = LinkedHashMap()
        params["symbol"] = symbol
        params["side"] = side
        params["type"] = type
        params["price"] = price
        params["stopPrice"] = stopPrice
        params["quantity"] = quantity

        return BncHttpClient.getInstance()
            .requestJsonIfLoggedIn<PlaceOrderResponse>(url, tagMap, params, PlaceOrderType().type)
    }

    /**
     * 获取用户交易详情。
     * @param accountType 账户类型
     * @param orderId 订单ID
     * @param symbol 交易对
     * @param userId 用户ID
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 交易详情列表的可观察对象
     */
    fun getUserTradeDetails(
        accountType: String, orderId: String, symbol: String,
        userId: String, startTime: String, endTime: String
    ): Observable<ApiResponse<List<TradeDetail>>> {
        // startTime and endTime go out as strings, so any conversion from timestamps is left to
        // the caller.
        val url: String =
            ApiHostManager.instance.buildUrl("/exchange-api/v1/private/streamer/trade/get-user-trade-detail")
        val tagMap = RequestTags.createTagMap(token)
        clearToken()

        val params: MutableMap<String, Any> = LinkedHashMap()
        params["accountType"] = accountType
        params["orderId"] = orderId
        params["symbol"] = symbol
        params["userId"] = userId
        params["startTime"] = startTime
        params["endTime"] = endTime

        // The response is typed as a list, so one order can yield several trade detail entries.
        return BncHttpClient.getInstance()
            .requestJsonIfLoggedIn<List<TradeDetail>>(url, tagMap, params, UserTradeDetailType().type)
    }

    /**
     * 获取过滤后的交易订单。
     * @param accountType 账户类型
     * @param page 页码
     * @param rows 行数
     * @param baseAsset 基础资产
     * @param quoteAsset 报价资产
     * @param symbol 交易对
     * @param direction 方向
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param status 状态
     * @param sort 排序字段
     * @param order 排序顺序
     * @param hideCancel 是否隐藏已取消的订单
     * @return 订单列表的可观察对象
     */
    fun getFilteredTradeOrders(
        accountType: String, page: String, rows: String,
        baseAsset: String, quoteAsset: String, symbol: String, direction: String,
        startTime: String, endTime: String, status: String, sort: String, order: String, hideCancel: Boolean
    ): Observable<ApiResponse<List<TradeOrder>>> {
        // Same endpoint as getTradeOrders, but paging and every filter are set by the caller
        // instead of a fixed single-row lookup.
        val url: String = ApiHostManager.instance.buildUrl("/exchange-api/v1/private/streamer/order/get-trade-orders")
        val tagMap = RequestTags.createTagMap(token)
        clearToken()
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["accountType"] = accountType
        params["page"] = page
        params["rows"] = rows
        params["baseAsset"] = baseAsset
        params["quoteAsset"] = quoteAsset
        params["symbol"] = symbol
        params["direction"] = direction
        params["startTime"] = startTime
        params["endTime"] = endTime
        params["status"] = status
        params["sort"] = sort
        params["order"] = order
        // hideCancel is the only Boolean parameter in this object; it reaches the client as a
        // Boolean, not a String.
        params["hideCancel"] = hideCancel
        return BncHttpClient.getInstance()
            .requestJsonIfLoggedIn<List<TradeOrder>>(url, tagMap, params, TradeOrdersFilteredType().type)
    }

    /**
     * 删除所有订单的类型令牌类。
     */
    class DeleteAllOrdersType : TypeToken<Response<DelOrderResponse?>?>()

    /**
     * 删除订单的类型令牌类。
     */
    class DeleteOrdersType : TypeToken<Response<DelOrderResponse?>?>()

    /**
     * 根据ID获取打开订单的类型令牌类。
     */
    class OpenOrdersByIdType : TypeToken<Response<List<TradeOrder?>?>?>()

    /**
     * 根据ID获取交易订单的类型令牌类。
     */
    class TradeOrdersByIdType : TypeToken<Response<List<TradeOrder?>?>?>()

    /**
     * 根据账户获取打开订单的类型令牌类。
     */
    class OpenOrdersByAccountType : TypeToken<Response<List<TradeOrder?>?>?>()

    /**
     * 放置订单的类型令牌类。
     */
    class PlaceOrderType : TypeToken<Response<PlaceOrderResponse?>?>()

    /**
     * 获取用户交易详情的类型令牌类。
     */
    class UserTradeDetailType : TypeToken<Response<List<TradeDetail?>?>?>()

    /**
     * 获取过滤后交易订单的类型令牌类。
     */
    class TradeOrdersFilteredType : TypeToken<Response<List<TradeOrder?>?>?>()
}
