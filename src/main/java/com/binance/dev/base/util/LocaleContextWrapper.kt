/*
 * Builds a Context whose resources use a chosen locale and the font scale stored in
 * SharedPreferenceManager, and also makes that locale the process default.
 */
package com.binance.dev.base.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import com.binance.dev.base.storage.getFontScale
import storage.prefs.SharedPreferenceManager
import java.util.Locale

object LocaleContextWrapper {
    fun wrapWithLocale(context: Context, newLocale: Locale): ContextWrapper {
        val res: Resources = context.resources
        // This configuration comes from the passed context's resources and is changed in place
        // before a new configuration context is created from it.
        val configuration: Configuration = res.configuration
        configuration.fontScale = SharedPreferenceManager.getInstance().getFontScale()
        try {
            // A failure here is only reported, so the localized context is still built.
            Locale.setDefault(newLocale)
        } catch (e: Exception) {
            ExceptionReporter.reportThrowable(e)
        }
        val localizedContext: Context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale)
            // From API 24 the configuration holds a locale list; a one-element list makes the new
            // locale the only choice and also the default list.
            val localeList = LocaleList(newLocale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            localizedContext = context.createConfigurationContext(configuration)
        } else {
            configuration.setLocale(newLocale)
            localizedContext = context.createConfigurationContext(configuration)
        }
        return ContextWrapper(localizedContext)
    }
}
