/*
 * ImageView shortcuts that accept a null view, which loads nothing. Leaving out options still
 * reads ImageLoader2.config for the default, so init must have run.
 */
package com.binance.imageloader

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

fun ImageView?.loadResource(
    @DrawableRes @RawRes resId: Int,
    options: ImageLoaderOptions = ImageLoader2.config.defaultOptions
) {
    this?.let {
        ImageLoader2.loadResource(resId).withOptions(options).into(this)
    }
}

fun ImageView?.loadUrl(url: String, options: ImageLoaderOptions = ImageLoader2.config.defaultOptions) {
    this?.let {
        ImageLoader2.loadUrl(url).withOptions(options).into(this)
    }
}
