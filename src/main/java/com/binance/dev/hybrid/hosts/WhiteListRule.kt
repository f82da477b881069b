/*
 * Gives a URL a priority based on whether its host is in the third-party host list. A listed host
 * gets 1001, which is below the 2002 that VerifiedListRule gives and above -1. An unlisted host
 * gets -1. The debug bypass gives 2002, the same top value as the verified rule.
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
 * 第三方白名单
 */
class WhiteListRule : UrlPolicy() {
    override fun getPriority(url: String): Int {
        if (AppInfo.debugEnabled && isBypassEnabled(SharedPreferenceManager.getInstance())) {
            return 2002
        }
        return try {
            val lowestPriority = -1
            // The URL is parsed only inside this branch, so with verification disabled even a
            // malformed URL gets 1001.
            if(BardVerifyConfig.checkVerifyEnable()){
                val requestUrl = URL(url)
                val hosts = ThirdPartyHostList.INSTANCE.hosts()
                AppLogger.logDebug("us-hybrid", "contains=${hosts.contains(requestUrl.host)} WhiteListRule===>url=$url $hosts")
                // The host is compared exactly against the list; the "return" inside the try
                // leaves the method directly.
                return if (hosts.contains(requestUrl.host)) {
                    1001
                } else {
                    lowestPriority
                }
            }else{
                AppLogger.logDebug("us-hybrid", "tip: WhiteListRule BardVerifyConfig checkVerifyEnable false")
                return 1001
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            -1
        }
    }
}
