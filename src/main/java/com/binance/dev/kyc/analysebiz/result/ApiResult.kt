/*
 * Outcome holding a boolean on success or a nullable exception on failure.
 */
package com.binance.dev.kyc.analysebiz.result

sealed class ApiResult {
    class Success(val value: Boolean) : ApiResult()
    class Failure(private val exception: Exception?) : ApiResult()
}
