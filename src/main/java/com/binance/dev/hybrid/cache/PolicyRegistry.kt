/*
 * Looks up a registered cache policy by its type string and falls back to DefaultPolicy when none
 * matches.
 */
package com.binance.dev.hybrid.cache

object PolicyRegistry {

    private val policies = arrayListOf(InsanePolicy, DefaultPolicy)

    fun findPolicy(type: String): CachePolicy {
        policies.forEach {
            if (it.type == type) {
                return it
            }
        }
        return DefaultPolicy
    }
}
