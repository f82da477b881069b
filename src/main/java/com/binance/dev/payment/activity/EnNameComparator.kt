/*
 * Orders CountryCode entries by their en values using compareValues, so the list sorts in natural,
 * case-sensitive order.
 */
package com.binance.dev.payment.activity

import com.binance.launcher.sdk.pojo.CountryCode

class EnNameComparator : Comparator<CountryCode> {
    override fun compare(o1: CountryCode, o2: CountryCode): Int {
        return compareValues(o1.en, o2.en)
    }
}
