/*
 * Three outcomes for a payment: success, failure or still pending.
 */
package com.binance.dev.wallet.repository.pojo

enum class PaymentStatus {
    SUCCESS, FAIL, PENDING
}
