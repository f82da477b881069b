package com.binance.dev.base.net.tag

import com.binance.dev.base.storage.isBypassEnabled
import com.binance.dev.base.storage.optApiVerifiedDomains
import com.binance.dev.base.storage.setApiVerifiedDomains
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import storage.prefs.SharedPreferenceManager
import java.net.MalformedURLException
import java.net.URL

/**
 *
 * us-hybrid
 * to verify the target url by  the  domain
 *
 *
 */
object VerifiedDomainRule {
    /**
     * Read once, on first access; later changes to the preference apply only through
     * setVerifiedDomains.
     */
    private val verifiedDomainsPref = SharedPreferenceManager.getInstance()
        .optApiVerifiedDomains().toList()

    /**
     * A non-empty stored list wins; otherwise the three built-in hosts are used.
     */
    private var verifiedDomains: List<String> =
        if (verifiedDomainsPref.isNotEmpty()) {
            AppLogger.logDebug("us-hybrid", "ApiVerifiedDomainsRule===> sp-mApiVerifiedDomains=$verifiedDomainsPref")
            verifiedDomainsPref
        } else
            listOf("www.exchange.example", "dev.exchange.example", "qa1.exchange.example")

    /**
     * change the domains that need verify
     * @param domains the domain of api
     */
    fun setVerifiedDomains(domains: List<String>?) {
        // A null or empty list is ignored, so the verified set can never become empty.
        if (domains != null)
            if (domains.isNotEmpty()) {
                SharedPreferenceManager.getInstance()
                    .setApiVerifiedDomains(domains)
                verifiedDomains = domains.toMutableList()
            }
    }

    /**
     * to check whether the host of the url is a verified domain
     * @param url api link
     * @return whether the host is verified
     */
    fun isVerifiedUrl(url: String): Boolean {
        // In debug builds with the us-hybrid preference on, every URL counts as verified.
        try {
            // when debug
            if (AppInfo.debugEnabled && isBypassEnabled(SharedPreferenceManager.getInstance())
            ) return true

            val targetUrl = URL(url)
            AppLogger.logDebug(
                "us-hybrid",
                "ApiVerifiedDomainsRule====>contains=${verifiedDomains.contains(targetUrl.host)} url=$url VerifiedList$verifiedDomains"
            )
            return verifiedDomains.contains(targetUrl.host)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        // A malformed URL counts as unverified.
        return false
    }
}
