/*
 * Scans text with a regex and reports whether any match passes the paired condition, logging the
 * first passing match and stopping there.
 */
package com.binance.dev.kyc.analysebiz

import com.binance.dev.base.util.AppLogger

object RegexAnalyser {
    
    fun findMatch(
        content: String,
        regexWrapper: RegexWrapper
    ): Boolean {
        // Empty content or no passing match yields false.
        for (match in regexWrapper.regex.findAll(content)) {
            val availableDate = match.value
            if (regexWrapper.condition(availableDate)) {
                AppLogger.logWarning("PoaBizAnalyseProcessor", "regex: ${regexWrapper.regex}")
                AppLogger.logWarning("PoaBizAnalyseProcessor", "Available Date is: $availableDate")
                return true
            }
        }
        return false
    }
}
