/*
 * Exposes typed properties that read and write fixed keys of a Bundle, so screens that pass title,
 * tips, icon and action values agree on key names. Missing string values read back as empty text.
 */
package com.binance.dev.base.extensions

import android.os.Bundle

var Bundle.title
    get() = getString(KEY_TITLE) ?: ""
    set(value) {
        putString(KEY_TITLE, value)
    }

var Bundle.tips
    get() = getCharSequence(KEY_TIPS) ?: ""
    set(value) {
        putCharSequence(KEY_TIPS, value)
    }

/**
 * Reads 0 when the key was never set.
 */
var Bundle.iconId
    get() = getInt(KEY_ICON_RESOURCE_ID)
    set(value) {
        putInt(KEY_ICON_RESOURCE_ID, value)
    }

var Bundle.action
    get() = getString(KEY_ACTION) ?: ""
    set(value) {
        putString(KEY_ACTION, value)
    }

var Bundle.altAction
    get() = getString(KEY_ALT_ACTION) ?: ""
    set(value) {
        putString(KEY_ALT_ACTION, value)
    }

/**
 * Reads "exchange" when no value is stored; EXTRA_FROM is public so other code can put the same
 * key directly.
 */
var Bundle.tradeTypeFrom: String
    get() = getString(EXTRA_FROM, "exchange")
    set(value) {
        putString(EXTRA_FROM, value)
    }

/**
 * Tips
 * Action(CTA)
 * Alt Action(CTA)
 */
private const val KEY_TITLE = "bundle_title"

private const val KEY_TIPS = "bundle_tips"
private const val KEY_ICON_RESOURCE_ID = "bundle_icon_resource_id"
private const val KEY_ACTION = "bundle_action"
private const val KEY_ALT_ACTION = "bundle_alt_action"

const val EXTRA_FROM = "bundle_from"
