/*
 * Registers JPush tags for this device and supplies a random push port. Every tag set is merged
 * with a fixed locale tag and "bnb", so callers pass only their own tags.
 */
package com.binance.dev.pushroute

import android.app.Application
import com.binance.dev.App
import com.binance.dev.activities.settings.NotificationTypes
import com.binance.dev.base.util.AppLogger
import com.binance.hydrogen.push.jpush.JPushHelper
import java.util.Locale

object PushTagManager {
    private val defaultTags = setOf(NotificationTypes.AS.tag)

    fun setupTags(application: Application?) {
        setTags(application, defaultTags)
    }

    /**
     * application must be an App, and the cast throws for null or any other type; Locale.US always
     * yields "locale_en", whatever the device locale.
     */
    fun setTags(application: Application?, tags: Set<String>) {
        JPushHelper.setTags(
            application as App,
            setOf("locale_${Locale.US.language.lowercase(Locale.US)}", "bnb") + tags
        )
    }

    // One of the push ports, picked at random.
    val randomPushPort: Int
        get() {
            val rangeList = listOf(
                3000,
                3001,
                3002,
                3003
            )
            // Falls back to 3000 if picking a port throws.
            return try {
                rangeList.shuffled().first()
            } catch (e: Exception) {
                AppLogger.logError(
                    javaClass.simpleName, e.toString()
                )
                3000
            }
        }
}
