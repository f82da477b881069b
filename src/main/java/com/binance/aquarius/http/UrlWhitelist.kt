package com.binance.aquarius.http

/**
 * 动态配置接口的 URL 白名单
 */
object UrlWhitelist {

    /**
     * 动态配置 API 路径
     */
    val dynamicConfigPaths: List<String>
        get() = listOf(
            "/gateway-api/v1/public/common/config/fiat-app/dynamic-config"
        )

    /**
     * 检查 URL 是否在动态配置接口白名单中
     * @param url 完整的 URL 字符串
     * @return true 表示在白名单中
     */
    fun isDynamicConfigUrl(url: String): Boolean {
        return dynamicConfigPaths.any { path ->
            url.contains(path)
        }
    }
}
