/*
 * Matches a URL against the whitelist entries by substring; getWhitelist returns a new empty list
 * on each call, so isWhitelisted returns false.
 */
package com.binance.dev.base.net.tag

/**
 * 接口缓存白名单，列表中的url开启60s缓存
 */
object UrlWhitelist {

    fun getWhitelist(): List<String> {
        return ArrayList()
    }

    /**
     * @return 是否包含在白名单中
     */
    fun isWhitelisted(url: String): Boolean {
        val whitelist = getWhitelist()
        for (item in whitelist) {
            if (url.contains(item)) {
                return true
            }
        }
        return false
    }
}
