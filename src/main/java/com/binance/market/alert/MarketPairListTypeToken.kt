/*
 * Carries the generic List<MarketPairInWss?> type that Gson needs in order to parse a JSON array.
 */
package com.binance.market.alert

import com.binance.market.sdk.pojo.MarketPairInWss
import com.google.gson.reflect.TypeToken

class MarketPairListTypeToken : TypeToken<List<MarketPairInWss?>?>()
