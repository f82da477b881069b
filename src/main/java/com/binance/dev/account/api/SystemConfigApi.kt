/*
 * Loads country codes, QR-scan tip text and the server-upgrade status from public gateway paths.
 * Each method builds its URL with ApiHostManager, turns pendingHeaders into header tags and then
 * clears the field. It passes the URL and tags to request with a Gson TypeToken for the result
 * type. The QR tip call is the only one whose URL takes a caller-supplied path segment.
 */
package com.binance.dev.account.api

import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.net.ApiHostManager
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.net.tag.RequestTags
import com.binance.dev.pojo.CheckServerUpgradeBean
import com.binance.dev.user.api.CountryApi
import com.binance.launcher.sdk.pojo.CountryCode
import com.google.gson.reflect.TypeToken
import net.sydalor.Response
import io.reactivex.Observable

class SystemConfigApi : CountryApi {
    /**
     * One-shot tag string that the next request reads and then sets to null.
     */
    private var pendingHeaders: String? = null

    override fun getCountryCodes(): Observable<ApiResponse<List<CountryCode>>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(countryListUrl)
        val tags = RequestTags.createTagMap(pendingHeaders)
        clearPendingHeaders()
        val type = object : TypeToken<Response<List<CountryCode>>>() {}.type
        // This goes through request, not requestIfLoggedIn, matching the public path.
        return http.request(url, headers = tags, type = type)
    }

    override fun getQrScanTip(configCode: String): Observable<ApiResponse<String>> {
        val http = BncHttpClient.getInstance()
        val baseUrl = ApiHostManager.buildUrl(qrConfigUrl)
        // configCode is appended as given. For example, "scan" gives .../qrcode/config/scan, and a
        // slash inside configCode would add further segments.
        val url = "$baseUrl/$configCode"
        val tags = RequestTags.createTagMap(pendingHeaders)
        clearPendingHeaders()
        val type = object : TypeToken<Response<String>>() {}.type
        return http.request(url, headers = tags, type = type)
    }

    override fun checkServerUpgrade(): Observable<ApiResponse<CheckServerUpgradeBean>> {
        val http = BncHttpClient.getInstance()
        val url = ApiHostManager.buildUrl(upgradeUrl)
        val tags = RequestTags.createTagMap(pendingHeaders)
        clearPendingHeaders()
        // The anonymous TypeToken keeps CheckServerUpgradeBean inside Response at runtime for
        // parsing.
        val type =
            object : TypeToken<Response<CheckServerUpgradeBean>>() {}.type
        return http.request(url, headers = tags, type = type)
    }

    // The tag only applies to the next request.
    private fun clearPendingHeaders() {
        pendingHeaders = null
    }

    companion object {
        private const val qrConfigUrl = "/gateway-api/v1/public/qrcode/config"
        private const val countryListUrl = "/gateway-api/v1/public/country/list"
        private const val upgradeUrl =
            "/gateway-api/v1/public/fiatpayment/us-app/check-server-upgrade"
    }
}
