/*
 * Extension functions on SharedPreferenceManager that save, remove and read one Boolean under
 * update_dialog_status, which reads as false when absent.
 */
package com.binance.dev.update.status

import com.binance.dev.base.storage.getStore
import storage.prefs.SharedPreferenceManager

fun SharedPreferenceManager.saveShowDialogStatus(shown: Boolean) {
    this.getStore().putBoolean("update_dialog_status", shown)
}

fun SharedPreferenceManager.clearShowDialogStatus(): Boolean {
    return getStore().remove("update_dialog_status")
}

fun SharedPreferenceManager.haveShowDialog(): Boolean {
    return getStore().getBoolean("update_dialog_status", false)
}
