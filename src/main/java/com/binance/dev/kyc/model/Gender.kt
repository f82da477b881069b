/*
 * Maps each gender to an integer code, with Unspecified as 0.
 */
package com.binance.dev.kyc.model

enum class Gender(val value: Int) {
    Male(1),
    Female(2),
    Unspecified(0)
}
