/*
 * Holds the process-wide loader setup and turns a source into a request that an ImageView can be
 * filled from. init stores the application context and config and must run first, because both are
 * lateinit and each new ImageRequest reads config.defaultOptions when it is built. A request
 * collects a source and options, and into then hands them to the configured strategy method that
 * matches the source's runtime type.
 */
package com.binance.imageloader

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.UiThread
import java.io.File

object ImageLoader2 {

    private lateinit var context: Context
    lateinit var config: ImageLoaderConfig
        private set

    @UiThread
    fun clearMemoryCache() {
        config.imageLoaderStrategy.clearMemoryCache(context)
    }

    fun init(context: Context, config: ImageLoaderConfig) {
        this.context = context.applicationContext
        this.config = config
    }

    fun loadResource(@DrawableRes @RawRes resId: Int): ImageRequest<Int> {
        return ImageRequest<Int>().withSource(resId)
    }

    fun loadUrl(url: String): ImageRequest<String> {
        return ImageRequest<String>().withSource(url)
    }

    class ImageRequest<T> {

        private var value: T? = null
        private var options: ImageLoaderOptions = config.defaultOptions

        fun withOptions(options: ImageLoaderOptions): ImageRequest<T> {
            this.options = options
            return this
        }

        fun into(imageView: ImageView) {
            // A null source, or any type other than these four, matches no branch and loads
            // nothing.
            when (val source = value) {
                is Int -> config.imageLoaderStrategy.loadResource(source, imageView, options)
                is String -> config.imageLoaderStrategy.loadUrl(source, imageView, options)
                is File -> config.imageLoaderStrategy.loadFile(source, imageView, options)
                is Uri -> config.imageLoaderStrategy.loadUri(source, imageView, options)
            }
        }

        fun withSource(source: T): ImageRequest<T> {
            this.value = source
            return this
        }
    }
}
