package com.binance.dev.kyc.model

/**
 * Wraps one nullable poa section; equality, hashing and text all depend on poa alone.
 */
class IdentifyDate {
    var poa:KycSections? = null
    private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdentifyDate) return false

        if (poa != other.poa) return false

        return true
    }

    /**
     * Kotlin's nullable hashCode returns 0 for a null poa.
     */
    override fun hashCode(): Int {
        return poa.hashCode()
    }

    override fun toString(): String {
        return "IdentifyDate(poa=$poa)"
    }

}
