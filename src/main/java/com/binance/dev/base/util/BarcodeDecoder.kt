/*
 * Decodes a barcode from encoded image bytes with ZXing: the bytes become an Android Bitmap, its
 * pixels a luminance source binarized by HybridBinarizer, and a new MultiFormatReader scans that.
 * decode builds a hint map of every format this class lists plus UTF-8 text, then calls
 * decodeWithHints, which any caller may also use with its own map. Failures come back as null
 * rather than exceptions.
 */
package com.binance.dev.base.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource

import java.util.EnumSet
import java.util.HashMap
import java.util.Vector

class BarcodeDecoder {

    private val qrFormats: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.QR_CODE)
    private val dataMatrixFormats: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.DATA_MATRIX)
    private val aztecFormats: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.AZTEC)
    private val pdf417Formats: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.PDF_417)

    private val productFormats = EnumSet.of(
        BarcodeFormat.UPC_A,
        BarcodeFormat.UPC_E,
        BarcodeFormat.EAN_13,
        BarcodeFormat.EAN_8,
        BarcodeFormat.RSS_14,
        BarcodeFormat.RSS_EXPANDED
    )

    private val oneDimensionalFormats = EnumSet.of(
        BarcodeFormat.CODE_39,
        BarcodeFormat.CODE_93,
        BarcodeFormat.CODE_128,
        BarcodeFormat.ITF,
        BarcodeFormat.CODABAR
    )

    /**
     * Starts as a copy of productFormats; the constructor body runs after the property
     * initializers and adds the one-dimensional formats, eleven in all.
     */
    private val allFormats: EnumSet<BarcodeFormat> = EnumSet.copyOf(productFormats)

    constructor() {
        allFormats.addAll(oneDimensionalFormats)
    }

    private fun toBinaryBitmap(bitmap: Bitmap): BinaryBitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        // Pixels are read row by row with a stride equal to the width, so a 100x50 bitmap fills
        // 5,000 ints.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(width, height, pixels)
        return BinaryBitmap(com.google.zxing.common.HybridBinarizer(source))
    }

    fun decode(byteArray: ByteArray): String? {
        val hints = HashMap<DecodeHintType, Any>()
        val decodeFormats = Vector<BarcodeFormat>()
        decodeFormats.addAll(allFormats)
        decodeFormats.addAll(qrFormats)
        decodeFormats.addAll(dataMatrixFormats)
        decodeFormats.addAll(aztecFormats)
        decodeFormats.addAll(pdf417Formats)
        hints[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats
        hints[DecodeHintType.CHARACTER_SET] = "utf-8"
        return decodeWithHints(byteArray, hints)
    }

    fun decodeWithHints(byteArray:ByteArray,hints:Map<DecodeHintType,Any>):String?{
        return try {
            // decodeByteArray yields null for bytes that are not a readable image; that null fails
            // in toBinaryBitmap and, like ZXing's exception when no code is found, ends in the
            // catch as null.
            val bitmap = BitmapFactory.decodeByteArray(byteArray,0,byteArray.size)
            val reader = MultiFormatReader()
            reader.setHints(hints)
            val result = reader.decodeWithState(toBinaryBitmap(bitmap))
            result.text
        } catch (exception: Exception) {
            null
        }
    }
}
