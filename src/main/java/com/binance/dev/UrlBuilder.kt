/*
 * Joins baseUrl and a relative link by plain concatenation.
 */
package com.binance.dev

object UrlBuilder {
    @JvmField
    var baseUrl = "https://frontend-m.example"
    fun buildUrl(link: String) = baseUrl + link
}
