/*
 * Adds the shared headers to each outgoing request, along with a default referer when none is set.
 * It sets a cache policy chosen by the URL whitelist and adds an encoded marketing header built
 * from the stored source, media and campaign. Only the rebuilt copy of the request goes down the
 * chain.
 */
package com.binance.dev.base.net.tag

import com.binance.dev.base.storage.campaign
import com.binance.dev.base.storage.media
import com.binance.dev.base.storage.source
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.MarketingHeaderEncoder
import storage.prefs.SharedPreferenceManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 公共头拦截器
 * */
class CommonHeaderInterceptor(private val headers: Map<String, String>) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.toString()
        val builder = chain.request().newBuilder()
        for (key in headers.keys) {
            // addHeader appends, so a key that is already on the request is sent twice rather than
            // replaced.
            builder.addHeader(key, headers[key]!!)
        }
        if (chain.request().header("referer").isNullOrBlank()) {
            builder.addHeader("referer", "https://www.exchange.example/")
        }

        // Whitelisted URLs may be cached for 60 seconds, and all others get no-cache plus
        // no-store; with the empty whitelist shown, every request takes the no-cache branch.
        if (UrlWhitelist.isWhitelisted(url)) {
            val cacheControlBuilder = CacheControl.Builder()
            cacheControlBuilder.maxAge(60, TimeUnit.SECONDS)
            builder.cacheControl(cacheControlBuilder.build())
        } else {
            val cacheControlBuilder = CacheControl.Builder()
            cacheControlBuilder.noCache()
            cacheControlBuilder.noStore()
            builder.cacheControl(cacheControlBuilder.build())
        }

        // marketing
        val pref = SharedPreferenceManager.getInstance()
        val source = pref.source
        val campaign = pref.campaign
        val media = pref.media
        if (source.isNotEmpty() || campaign.isNotEmpty() || media.isNotEmpty()) {
            val encoder = MarketingHeaderEncoder.create()
            // The order is source, media, campaign, and an empty value leaves an empty slot, so a
            // source of abc alone gives abc,,.
            val marketingRaw = "$source,$media,$campaign"
            val marketingHeader = encoder.encode(marketingRaw.toByteArray())
            builder.addHeader("BNC-Marketing", marketingHeader)
            AppLogger.logWarning("appsflyer", "marketHeader = $marketingHeader")
        }

        return chain.proceed(builder.build())
    }

}
