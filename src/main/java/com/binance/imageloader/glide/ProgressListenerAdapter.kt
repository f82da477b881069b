/*
 * Forwards download progress from ProgressResponseBody to the options callback, dropping the url;
 * nothing happens if no callback is set.
 */
package com.binance.imageloader.glide

import com.binance.imageloader.ImageLoaderOptions
import okhttp3.HttpUrl

internal class ProgressListenerAdapter(
    private val options: ImageLoaderOptions
) : ProgressResponseBody.ProgressListener {
    override fun onProgress(url: HttpUrl, bytesRead: Long, contentLength: Long) {
        options.callback?.onProgress(bytesRead, contentLength)
    }
}
