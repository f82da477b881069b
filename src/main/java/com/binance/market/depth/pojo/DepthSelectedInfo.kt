/*
 * Holds one selected depth row: price and amount as strings plus a buy flag. Two instances are
 * equal when all three fields match, and they then hash the same.
 */
package com.binance.market.depth.pojo

class DepthSelectedInfo(
    val price: String,
    val amount: String,
    val isBuy: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DepthSelectedInfo) return false

        if (price != other.price) return false
        if (amount != other.amount) return false
        if (isBuy != other.isBuy) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31, and the flag adds 1 or 0, so any two instances that
     * equals accepts get the same hash.
     */
    override fun hashCode(): Int {
        var result = price.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + (if (isBuy) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DepthSelectedInfo(price=$price, amount=$amount, isBuy=$isBuy)"
    }
}
