/*
 * Reports the outcome of a Glide request that delivers the image as a File to the options
 * callback. On success or failure it also unregisters the progress listener keyed by the request's
 * model, when that model is a String.
 */
package com.binance.imageloader.glide

import com.binance.imageloader.ImageLoaderOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File

class FileLoadListener(
    private val options: ImageLoaderOptions,
    private val model: Any
) : RequestListener<File> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<File>,
        isFirstResource: Boolean
    ): Boolean {
        options.callback?.onError(e?.message ?: "")
        // 清除进度监听
        if (this.model is String) {
            ProgressInterceptor.unregisterListener(this.model)
        }
        return false
    }

    override fun onResourceReady(
        resource: File,
        model: Any,
        target: Target<File>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        options.callback?.onSuccess()
        // 清除进度监听
        if (this.model is String) {
            ProgressInterceptor.unregisterListener(this.model)
        }

        // Returning false leaves delivery of the File to the target unchanged.
        return false
    }
}
