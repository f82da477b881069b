package com.binance.dev.base.util

import android.util.Base64

/**
 * Encodes the marketing attribution ("source,media,campaign") for the BNC-Marketing header:
 * Base64 without line breaks, so the value is a single header-safe ASCII line.
 */
class MarketingHeaderEncoder private constructor() {

    fun encode(raw: ByteArray): String = Base64.encodeToString(raw, Base64.NO_WRAP)

    companion object {
        fun create() = MarketingHeaderEncoder()
    }
}
