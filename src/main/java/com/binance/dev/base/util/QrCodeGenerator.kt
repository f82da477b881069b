/*
 * Renders text into a QR code Bitmap with ZXing: the encoder returns a bit matrix at the requested
 * pixel size, which is copied into an ARGB pixel array and then into a new bitmap. Empty content
 * or an encoding error gives null.
 */
package com.binance.dev.base.util

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

object QrCodeGenerator {
    fun createQrBitmap(
        widthPx: Int,
        heightPx: Int,
        content: String,
        charset: String
    ): Bitmap? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        try {
            val hints = Hashtable<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = charset//设置编码
            // ZXing counts the margin in modules, so one module of quiet zone surrounds the code.
            hints[EncodeHintType.MARGIN] = 1//设置margin
            QRCodeWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                widthPx,
                heightPx,
                hints
            ).also { bitMatrix ->
                val pixels = IntArray(widthPx * heightPx)
                // Pixels are stored row by row: for widthPx 200, point (3, 2) lands at index 2 *
                // 200 + 3 = 403.
                for (y in 0 until heightPx) {
                    for (x in 0 until widthPx) {
                        if (bitMatrix.get(x, y)) {
                            // Opaque black for set modules. Unset modules are opaque white.
                            pixels[y * widthPx + x] = Color.BLACK
                        } else {
                            pixels[y * widthPx + x] = Color.WHITE
                        }
                    }
                }
                // This return sits inside the inline also block, so it leaves createQrBitmap
                // directly with the bitmap.
                return Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888).apply {
                    setPixels(pixels, 0, widthPx, 0, 0, widthPx, heightPx)
                }
            }
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }
}
