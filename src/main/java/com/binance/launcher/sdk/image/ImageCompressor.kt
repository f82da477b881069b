/*
 * Re-encodes image bytes, by default as JPEG at quality 80, either after shrinking them toward a
 * maximum size or at the original size. The chained setters configure one instance, and
 * compressAsync wraps the work in a Flowable. Any failure while decoding or encoding, including
 * bytes that cannot be decoded, yields null rather than an exception.
 */
package com.binance.launcher.sdk.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.IntRange
import io.reactivex.Flowable
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.Callable

class ImageCompressor {
    // 0 scales the image down to the max size before encoding, 1 keeps its original size
    private var resizeMode = 0
    /**
     * Default bounds are 612 by 816 pixels; the resize path passes them to SampleSizeCalculator.
     */
    private var maxWidth = 612
    private var maxHeight = 816
    private var format = Bitmap.CompressFormat.JPEG
    private var quality = 80

    private fun compressBytes(`data`: ByteArray?): ByteArray? {
        if (`data` == null) return null
        return if (resizeMode == 0) encodeResized(
            `data`
        ) else encodeOriginal(`data`)
    }

    private fun encodeOriginal(`data`: ByteArray?): ByteArray? {
        if (`data` == null) return null
        try {
            val bitmap = BitmapFactory.decodeByteArray(`data`, 0, `data`.size)
            val out = ByteArrayOutputStream()
            bitmap.compress(format, quality, out)
            return out.toByteArray().copyOf()
        } catch (t: Throwable) {
        }
        return null
    }

    private fun encodeResized(`data`: ByteArray?): ByteArray? {
        if (`data` == null) return null
        try {
            val options = BitmapFactory.Options()
            // The first pass reads only the dimensions, so the sample size can be chosen before
            // any pixels are allocated.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(`data`, 0, `data`.size, options)
            options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(
                options,
                maxWidth,
                maxHeight
            )
            // The second pass decodes at the chosen power-of-two reduction. The result can still
            // exceed the bounds, because sampling only halves: 3000 by 4000 comes out at 750 by
            // 1000.
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeByteArray(`data`, 0, `data`.size, options)
            val out = ByteArrayOutputStream()
            bitmap.compress(format, quality, out)
            return out.toByteArray().copyOf()
        } catch (t: Throwable) {
        }
        return null
    }

    fun compressAsync(`data`: ByteArray?): Flowable<ByteArray?> {
        // Because of defer, compressBytes runs on each subscription, on whatever scheduler the
        // subscriber chooses, not when compressAsync is called.
        return Flowable.defer(
            Callable<Flowable<ByteArray?>> {
                try {
                    Flowable.just(compressBytes(`data`))
                } catch (e: IOException) {
                    Flowable.error(e)
                }
            })
    }

    fun setFormat(compressFormat: Bitmap.CompressFormat): ImageCompressor {
        this.format = compressFormat
        return this
    }

    fun setResizeMode(
        @IntRange(
            from = 0,
            to = 1
        ) mode: Int
    ): ImageCompressor {
        resizeMode = mode
        return this
    }

    fun setMaxHeight(height: Int): ImageCompressor {
        maxHeight = height
        return this
    }

    fun setMaxWidth(width: Int): ImageCompressor {
        maxWidth = width
        return this
    }
}
