/*
 * Sealed result type whose only shown case carries an exception raised during an operation.
 */
package com.binance.aquarius.http

sealed class OperationResult {

    data class OccurException(val e: Exception) : OperationResult()


}
