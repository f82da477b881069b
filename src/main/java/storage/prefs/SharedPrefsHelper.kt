/*
 * Typed wrapper over one SharedPreferences file: each getter returns the caller's default when the
 * key is absent, and each put opens its own editor.
 */
package storage.prefs

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsHelper constructor(
    context: Context,
    fileName: String,
    mode: Int
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(fileName, mode)

    /**
     * With no default given, a missing key reads as false.
     */
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)
    fun getFloat(key: String, default: Float): Float = prefs.getFloat(key, default)
    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)
    fun getString(key: String, default: String?): String? = prefs.getString(key, default)
    fun getStringSet(key: String, default: Set<String>?): Set<String>? = prefs.getStringSet(key, default)

    /**
     * Each put uses apply, which returns immediately and writes to disk in the background, so
     * these methods return Unit rather than a success flag.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
    fun putStringSet(key: String, value: Set<String>) = prefs.edit().putStringSet(key, value).apply()

    /**
     * All removals share one editor and one synchronous commit, so they are written together; the
     * Boolean result is discarded here, unlike in remove.
     */
    fun removeAll(keys: List<String>) {
        val editor = prefs.edit()
        keys.forEach { editor.remove(it) }
        editor.commit()
    }

    /**
     * Returns the result of commit, which is true when the removal was written to storage.
     */
    fun remove(key: String): Boolean = prefs.edit().remove(key).commit()
}
