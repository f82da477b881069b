/*
 * Bundles the loading strategy with the options used when a request sets none.
 */
package com.binance.imageloader

class ImageLoaderConfig(
    val imageLoaderStrategy: ImageLoader,
    val defaultOptions: ImageLoaderOptions = ImageLoaderOptions()
)
