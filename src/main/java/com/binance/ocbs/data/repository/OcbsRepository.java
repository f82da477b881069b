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
 * Every parameter but amount is a plain String, so a swapped argument still compiles; order differs
 * between methods.
 */
public interface OcbsRepository {
    /**
     * Fetches the recurring-buy protocol parameters (the payment-authorization text). Amount is
     * BigDecimal to keep it exact; the only result is a string.
     */
    Observable<ApiResponse<String>> getProtocolParameters(BigDecimal amount, String purchaseTypeId, String externalBankName,
                                                          String bankAccountNumber, String asset);
    
    /**
     * Executes the order for a quote. addrId is sent only when not empty, fingerprintSessionId only
     * when not null or empty, and a null purchaseTypeId is sent as an empty string.
     */
    Observable<ApiResponse<TradeResultBean>> executeOrder(String quoteId, String mode, String addrId,
                                                   String purchaseTypeId, String fingerprintSessionId);
    
    /**
     * Requests a quote; feeType is sent only when not empty.
     */
    Observable<ApiResponse<OcbsQuoteBean>> getQuote(String cryptoCurrency, String requestedCurrency, String baseCurrency,
                                             String requestedAmount, String payType, String paymentChannel,
                                             String rail, String feeType);
    
    Observable<ApiResponse<ArrayList<OcbsSupportItemBean>>> getSupportList(String fiatAsset, String cryptoAsset, String tradeType,
                                                                String isTest);
    
    Observable<ApiResponse<OcbsPayMethod>> getPayMethods(String direction);
    
    Observable<ApiResponse<OcbsSelectorBean>> getTradeConfig();
}
