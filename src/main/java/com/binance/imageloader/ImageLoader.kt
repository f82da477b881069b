package com.binance.imageloader

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import java.io.File

/**
 * The loading strategy behind ImageLoader2: one method per source type, each loading into the
 * given view with the given options.
 */
interface ImageLoader {

    fun loadUrl(url: String, imageView: ImageView, imageLoaderOptions: ImageLoaderOptions)

    fun loadResource(resId: Int, imageView: ImageView, imageLoaderOptions: ImageLoaderOptions)

    fun loadFile(file: File, imageView: ImageView, imageLoaderOptions: ImageLoaderOptions)

    fun loadUri(uri: Uri, imageView: ImageView, imageLoaderOptions: ImageLoaderOptions)

    fun clearMemoryCache(context: Context)
}
