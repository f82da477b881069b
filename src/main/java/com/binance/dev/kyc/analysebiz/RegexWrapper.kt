/*
 * Pairs a regex with a predicate applied to each matched substring.
 */
package com.binance.dev.kyc.analysebiz

data class RegexWrapper (
    val regex: Regex,
    val condition: (String) -> Boolean
)
