package com.binance.dev.update.status

import storage.prefs.SharedPreferenceManager

fun SharedPreferenceManager.saveShowDialogStatus(shown: Boolean) {
    this.getStorage().putBoolean("update_dialog_status", shown)
}

fun SharedPreferenceManager.clearShowDialogStatus(): Boolean {
    return getStorage().remove("update_dialog_status")
}

/**
 * Returns false when nothing was saved or after clearShowDialogStatus removed the key.
 */
fun SharedPreferenceManager.haveShowDialog(): Boolean {
    return getStorage().getBoolean("update_dialog_status", false)
}
