/*
 * Maps a wire deposit result's numeric paymentStatus to a PaymentStatus.
 */
package com.binance.dev.wallet.repository.pojo

fun WireDepositResultBean.getStatus(): PaymentStatus {
    val status = this.paymentStatus
    // null, -1 and 9 map to FAIL, 7 to SUCCESS, and any other code, such as 0, to PENDING.
    return if (status == null ||
        status == -1 ||
        status == 9
    ) {
        PaymentStatus.FAIL
    } else if (status == 7) {
        PaymentStatus.SUCCESS
    } else {
        PaymentStatus.PENDING
    }
}
