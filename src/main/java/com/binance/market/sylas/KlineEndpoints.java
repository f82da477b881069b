/*
 * Supplies one fixed relative request path for kline data.
 */
package com.binance.market.sylas;

public final class KlineEndpoints {
    public static final String klinesPath() {
        return "/api/v1/klines";
    }
}
