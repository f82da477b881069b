/*
 * Keeps the trackCert boolean in the manager's helper, and reads true when it has never been set.
 */
package com.binance.dev.base.storage

import storage.prefs.SharedPreferenceManager

internal fun getTrackCertKey(): String = "trackCert"

fun SharedPreferenceManager.getTrackCert(): Boolean = helper.getBoolean(getTrackCertKey(), true)

fun SharedPreferenceManager.setTrackCert(value: Boolean) {
    helper.putBoolean(getTrackCertKey(), value)
}
