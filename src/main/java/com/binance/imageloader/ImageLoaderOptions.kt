package com.binance.imageloader

import androidx.annotation.DrawableRes

/**
 * Options of one load. Every field is optional: a null field leaves the loader's default.
 * imageSize holds the corner radii of the loaded image.
 */
class ImageLoaderOptions(
    val placeholder: ImagePlaceholder? = null,
    val errorPlaceholder: ImagePlaceholder? = null,
    val imageSize: ImageSize? = null,
    val imageOverride: ImageOverride? = null,
    val scaleType: ScaleType? = null,
    val skipMemoryCache: Boolean = false,
    val diskCacheStrategy: DiskCacheStrategy? = null,
    val resourceType: ResourceType = ResourceType.DRAWABLE,
    val callback: Callback? = null,
    @DrawableRes val fallback: Int? = null
) {

    /**
     * A drawable shown while loading (or on error). resId -1 means none. A placeholder with a
     * fallback or a callback is itself loaded as a thumbnail request.
     */
    class ImagePlaceholder(
        @DrawableRes val resId: Int = -1,
        val imageSize: ImageSize? = null,
        @DrawableRes val fallback: Int? = null,
        val callback: Callback? = null
    )

    /** Corner radii in pixels, clockwise from the top left. */
    class ImageSize(
        val topLeft: Float,
        val topRight: Float,
        val bottomRight: Float,
        val bottomLeft: Float
    )

    /** Target size in pixels; ViewGroup.LayoutParams.WRAP_CONTENT keeps the source's own size. */
    class ImageOverride(val width: Int, val height: Int)

    enum class ScaleType { CENTER_CROP, CENTER_INSIDE, FIT_CENTER, CIRCLE_CROP }

    enum class DiskCacheStrategy { ALL, NONE, RESOURCE, DATA, AUTOMATIC }

    enum class ResourceType { DRAWABLE, BITMAP, GIF, FILE }

    /** Result of a load; onProgress reports downloaded bytes of a url (total -1 when unknown). */
    interface Callback {
        fun onSuccess()

        fun onError(message: String)

        fun onProgress(bytesRead: Long, contentLength: Long)
    }
}
