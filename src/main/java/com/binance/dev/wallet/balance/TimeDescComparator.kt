/*
 * Orders transaction history newest first by comparing the beans' time values as longs.
 */
package com.binance.dev.wallet.balance

import com.binance.dev.base.extensions.toLongOrZero
import com.binance.dev.wallet.repository.pojo.TransactionHistoryBean

class TimeDescComparator : Comparator<TransactionHistoryBean> {

    override fun compare(o1: TransactionHistoryBean, o2: TransactionHistoryBean): Int {
        // Reading o2 before o1 reverses the order: for times 100 (o1) and 200 (o2), the result is
        // positive, so o1 sorts after o2.
        val firstValue = o2.time.toLongOrZero()
        val secondValue = o1.time.toLongOrZero()
        return firstValue.compareTo(secondValue)
    }
}
