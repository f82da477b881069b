/*
 * Gives a URL a priority based on whether its host is in the US host list. In a debug build with
 * bypass turned on, and whenever verification is disabled, every URL gets the top value 2002. When
 * verification is enabled, a listed host gets 2002 and any other host gets -1.
 */
package com.binance.dev.hybrid.hosts

import com.binance.bard.webpolicy.UrlPolicy
import com.binance.dev.base.storage.isBypassEnabled
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.hybrid.config.BardVerifyConfig
import storage.prefs.SharedPreferenceManager
import java.net.MalformedURLException
import java.net.URL

/**
 * 有安全认证的白名单
 */
class VerifiedListRule : UrlPolicy() {

    /**
     * The URL is parsed before the verify check, so a malformed URL gets -1 even when verification
     * is disabled.
     */
    override fun getPriority(url: String): Int {
        val lowestPriority = -1
        val highestPriority = 2002
        // 调试模式下开启绕过时直接放行
        if (AppInfo.debugEnabled && isBypassEnabled(SharedPreferenceManager.getInstance())) {
            return highestPriority
        }
        return try {
            val requestUrl = URL(url)
            val hosts = UsHostList.INSTANCE.hosts()
            if (BardVerifyConfig.checkVerifyEnable()) {
                AppLogger.logDebug("us-hybrid", "VerifiedListRule====>contains=${hosts.contains(requestUrl.host)} url=$url $hosts")
                // The match is on the exact host string, so a subdomain counts only if it is
                // itself in the list.
                if (hosts.contains(requestUrl.host)) {
                    highestPriority
                } else {
                    lowestPriority
                }
            }else{
                AppLogger.logDebug("us-hybrid", "tip: VerifiedListRule BardVerifyConfig checkVerifyEnable false")
                highestPriority
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            lowestPriority
        }
    }
}
