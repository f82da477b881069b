/*
 * Turns a tapped JPush payload into navigation: route logs the payload, then reads extras.action
 * to pick a target. Action 1 opens the internal link through DispatchRouterActivity and action 2
 * opens the web link in BardActivity. Any other value, or missing extras, does nothing.
 */
package com.binance.dev.pushroute

import android.content.Context
import android.content.Intent
import com.binance.dev.base.icons.parseUniversalUrl
import com.binance.dev.base.util.AppLogger
import com.binance.dev.hybrid.BardActivity
import com.binance.dev.router.DispatchRouterActivity
import com.binance.hydrogen.push.PushLog
import com.binance.hydrogen.push.jpush.JPushData

object PushRouter {
    /**
     * Push internal link page.
     */
    private fun openInternalPage(
        data: JPushData,
        context: Context,
    ) {
        // A missing internalPage skips navigation; an exception from parsing or startActivity is
        // logged and swallowed.
        try {
            data.extras?.internalPage?.let { str ->
                val intent = Intent(context, DispatchRouterActivity::class.java).apply {
                    this.data = str.parseUniversalUrl()
                }
                context.startActivity(intent)
            }
        } catch (ex: Exception) {
            PushLog.d("resolvePushExtra", "open activity url error")
        }
    }

    /**
     * Opens the web link of the push.
     */
    private fun openWebPage(context: Context, data: JPushData) {
        // A missing web link is passed on as an empty string rather than skipping the open.
        val url = data.extras?.web ?: ""
        // start hybrid Activity
        BardActivity.open(context, url)
    }

    /**
     * Route push to corresponding page.
     */
    fun route(context: Context, jPushData: JPushData) {
        AppLogger.logWarning("resolvePushExtra", jPushData.toString())
        when (jPushData.extras?.action) {
            1 -> openInternalPage(jPushData, context)
            2 -> openWebPage(context, jPushData)
        }
    }
}
