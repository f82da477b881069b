/*
 * Exposes the internal array; only its first size() bytes are valid.
 */
package com.binance.skylinef.plugin

import java.io.ByteArrayOutputStream

class ExposedByteStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuffer() = buf
}
