/*
 * Adds Activity helpers that check whether the activity can still be used, lock the screen
 * orientation, and hide the soft keyboard.
 */
package com.binance.dev.base.extensions

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.inputmethod.InputMethodManager

/**
 * False once the activity has started finishing or is destroyed, so callers can skip UI work on a
 * dead screen.
 */
val Activity.isAvailable get() = !isFinishing && !isDestroyed

fun Activity.requestPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun Activity.requestLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

fun Activity.requestReverseLandscape() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
}

fun Activity.hideKeyboard() {
    val imm: InputMethodManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    currentFocus?.windowToken?.let {
        // Nothing happens when no view has focus.
        imm.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
