/*
 * Maps each level to an integer code: UNDEFINE is -1, the rest run from 0 to 3.
 */
package com.binance.dev.kyc.api

/**
 * KYC level enumeration
 */
enum class KYCLevel(val value: Int) {
    UNDEFINE(-1),
    UNDO(0),
    BASIC(1),
    ADVANCE(2),
    FIAT(3)
}
