/*
 * Glide module for the app that turns off reading further Glide modules from the manifest.
 */
package com.binance.app

import com.bumptech.glide.module.AppGlideModule

class BNAppModule : AppGlideModule() {
    override fun isManifestParsingEnabled(): Boolean = false
}
