package com.binance.ocbs.data.repository;

import com.binance.base.net.response.ApiResponse;
import com.binance.ocbs.data.repository.pojo.OcbsPayMethod;
import com.binance.ocbs.data.repository.pojo.OcbsQuoteBean;
import com.binance.ocbs.data.repository.pojo.OcbsSelectorBean;
import com.binance.ocbs.data.repository.pojo.OcbsSupportItemBean;
import com.binance.ocbs.data.repository.pojo.TradeResultBean;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Every parameter but price is a plain String, so a swapped argument still compiles; order differs
 * between methods.
 */
public interface OcbsRepository {
    /**
     * Price is BigDecimal to keep amounts exact; the only result is an order id string.
     */
    Observable<ApiResponse<String>> getOrderId(BigDecimal price, String fiatCurrency, String coin, String type, String channel);
    
    /**
     * Order here is channel, type, code; placeOrder puts address between channel and type.
     */
    Observable<ApiResponse<TradeResultBean>> getAccountInfo(String fiatCurrency, String coin, String channel,
                                                   String type, String code);
    
    /**
     * Takes the orderId that getOrderId yields, plus an address and bankId the other calls lack.
     */
    Observable<ApiResponse<OcbsQuoteBean>> placeOrder(String orderId, String fiatCurrency, String coin, String channel,
                                             String address, String type, String code, String bankId);
    
    Observable<ApiResponse<ArrayList<OcbsSupportItemBean>>> getOrderList(String fiatCurrency, String coin, String channel,
                                                                String type);
    
    Observable<ApiResponse<OcbsPayMethod>> getSymbolDetail(String type);
    
    Observable<ApiResponse<OcbsSelectorBean>> getTradeConfig();
}
