/*
 * Captures the full generic response type so Gson can deserialize it at runtime.
 */
package com.binance.ocbs.api.data.repository

import com.binance.ocbs.api.data.repository.pojo.RecurringConfigResponse
import com.google.gson.reflect.TypeToken
import net.sydalor.Response

class RecurringConfigTypeToken : TypeToken<Response<RecurringConfigResponse>?>() {}
