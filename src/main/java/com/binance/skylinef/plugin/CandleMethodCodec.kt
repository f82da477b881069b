/*
 * Carries method calls over a Flutter channel in a compact binary form: one byte of name length,
 * the UTF-8 name, then an optional candle argument laid out by CandleCodec. encodeMethodCall sizes
 * and fills an ExposedByteStream, then copies its valid bytes into a direct little-endian buffer.
 * decodeMethodCall walks the same layout back and hands the tag's offset to CandleCodec's readers.
 */
package com.binance.skylinef.plugin

import com.binance.skylinef.plugin.CandleCodec.BYTE_SIZE
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodCodec
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

class CandleMethodCodec : MethodCodec {
    companion object {
        private val utf8 = Charset.forName("UTF8")
    }

    override fun encodeSuccessEnvelope(result: Any): ByteBuffer? {
        return null
    }

    override fun encodeErrorEnvelopeWithStacktrace(
        errorCode: String?,
        errorMessage: String?,
        errorDetails: Any?,
        stacktrace: String?
    ): ByteBuffer? {
        return null
    }

    override fun encodeErrorEnvelope(
        errorCode: String,
        errorMessage: String,
        errorDetails: Any
    ): ByteBuffer? {
        return null
    }

    override fun decodeEnvelope(byteBuffer: ByteBuffer): Any? {
        return null
    }

    override fun encodeMethodCall(methodCall: MethodCall): ByteBuffer? {
        val nameBytes = methodCall.method.toByteArray(utf8)

        // Capacity hint: the length byte, the name, and CandleCodec's estimate. For "showCandle"
        // with a list this is 1 + 10 + 3 = 14, and the stream grows past it as candles are
        // written.
        val bytesNumber = BYTE_SIZE + nameBytes.size + (when (val value = methodCall.arguments) {
            is Candle -> CandleCodec.typeTagSize(value)
            is List<*> -> CandleCodec.measureCandles(value as List<Candle>)
            else -> 0
        })

        val outputStream = ExposedByteStream(bytesNumber)

        // Only the low 8 bits of the length are written, so decodeMethodCall reads it back as
        // 0..255.
        outputStream.write(nameBytes.size)
        outputStream.write(nameBytes)

        when(val value = methodCall.arguments) {
            is Candle -> CandleCodec.encodeSingle(outputStream, value)
            is List<*> -> CandleCodec.encodeCandles(outputStream, value as List<Candle>)
        }

        // The backing array can be longer than size(), so only the first size() bytes are copied.
        val encodedMethodCall = ByteBuffer.allocateDirect(outputStream.size())
        encodedMethodCall.order(ByteOrder.LITTLE_ENDIAN)
        encodedMethodCall.put(outputStream.getBuffer(), 0, outputStream.size())
        return encodedMethodCall
    }

    override fun decodeMethodCall(byteBuffer: ByteBuffer): MethodCall {
        // Reads from position 0 wherever the position was left, in the byte order the encoder
        // used.
        byteBuffer.position(0)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        val nameSize = byteBuffer.get().toInt() and 0xFF
        val nameBytes = ByteArray(nameSize) { byteBuffer.get() }
        val name = String(nameBytes, Charset.forName("UTF-8"))

        // Absolute index of the tag byte; CandleCodec's readers skip it themselves.
        val argumentStart = BYTE_SIZE + nameSize

        var argument: Any? = null

        try {
            // A relative read of the tag byte: 0 means one candle, 1 a list, and any other value
            // leaves the argument null. With no byte left, get throws BufferUnderflowException.
            when (byteBuffer.get()) {
                0.toByte() -> argument = CandleCodec.readCandle(byteBuffer, argumentStart)
                1.toByte() -> argument = CandleCodec.readCandles(byteBuffer, argumentStart)
            }
        } catch (err: BufferUnderflowException) {
            // no argument payload: the call goes on without arguments
        }

        return MethodCall(name, argument)
    }
}
