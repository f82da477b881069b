/*
 * Writes candles into a byte stream and reads them back from a ByteBuffer, all in little-endian
 * order. A single candle is a 0 tag followed by 64 bytes: six doubles (high, open, low, close,
 * volume, quoteVolume) and two longs (openTime, closeTime). A list is a 1 tag, a two-byte count,
 * and that many 64-byte records. measureCandles and typeTagSize only estimate capacity for the
 * writer. Both readers take the offset of the tag byte and skip it themselves.
 */
package com.binance.skylinef.plugin

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object CandleCodec {
    /**
     * Counts only the tag byte; the 64 candle bytes are added as the stream grows.
     */
    fun typeTagSize(candle: Candle): Int {
        return BYTE_SIZE
    }

    /**
     * Example: three candles estimate 1 + 2 + 3*0 = 3 bytes, while encodeCandles writes 3 + 192 =
     * 195.
     */
    fun measureCandles(candles: List<Candle>): Int {
        val listMarkSize = BYTE_SIZE
        val listLengthSize = SHORT_SIZE
        // only a capacity hint: the stream grows as the candles are written
        val candleSize = if (candles.isEmpty()) 0 else 0
        val candlesSize = candles.size * candleSize

        return listMarkSize + listLengthSize + candlesSize
    }

    fun encodeSingle(stream: ByteArrayOutputStream, candle: Candle) {
        writeValue(stream, 0.toByte());
        writeCandle(stream, candle)
    }

    /**
     * The count goes out as two bytes, low byte first; readCandles rebuilds it in the same order.
     */
    fun encodeCandles(stream: ByteArrayOutputStream, candles: List<Candle>) {
        writeValue(stream, 1.toByte());
        writeShort(stream, candles.size);
        for (candle in candles) {
            writeCandle(stream, candle)
        }
    }

    /**
     * offset points at the tag byte, hence the +1. Fields sit 8 bytes apart, so closeTime starts
     * at offset+57. The reads are absolute and leave the buffer's position unchanged.
     */
    fun readCandle(buf: ByteBuffer, offset: Int): Candle {
        buf.order(ByteOrder.LITTLE_ENDIAN)

        val candle = Candle()
        candle.high = buf.getDouble(offset + 1 + 0 * DOUBLE_SIZE)
        candle.open = buf.getDouble(offset + 1 + 1 * DOUBLE_SIZE)
        candle.low = buf.getDouble(offset + 1 + 2 * DOUBLE_SIZE)
        candle.close = buf.getDouble(offset + 1 + 3 * DOUBLE_SIZE)
        candle.volume = buf.getDouble(offset + 1 + 4 * DOUBLE_SIZE)
        candle.quoteVolume = buf.getDouble(offset + 1 + 5 * DOUBLE_SIZE)
        candle.openTime = buf.getLong(offset + 1 + 6 * DOUBLE_SIZE)
        candle.closeTime = buf.getLong(offset + 1 + 6 * DOUBLE_SIZE + LONG_SIZE)

        return candle;
    }

    fun readCandles(buf: ByteBuffer, offset: Int): List<Candle> {
        buf.order(ByteOrder.LITTLE_ENDIAN)

        val candles = ArrayList<Candle>()

        var index = offset;

        index += BYTE_SIZE
        // The high byte of the count follows the low one; for example, bytes 0x03, 0x00 give 3.
        val lengthHi = buf.get(index + BYTE_SIZE)
        val lengthLow = buf.get(index)
        val length =
            ((lengthHi.toInt() and 0xFF) shl 8) or ((lengthLow.toInt() and 0xFF shl 0).toInt())

        index += SHORT_SIZE

        // A count of zero runs the loop no times and returns an empty list.
        for (i in 0..length - 1) {
            val currentIndex = index
            val candle = Candle()
            candle.high = buf.getDouble(currentIndex + 0 * DOUBLE_SIZE)
            candle.open = buf.getDouble(currentIndex + 1 * DOUBLE_SIZE)
            candle.low = buf.getDouble(currentIndex + 2 * DOUBLE_SIZE)
            candle.close = buf.getDouble(currentIndex + 3 * DOUBLE_SIZE)
            candle.volume = buf.getDouble(currentIndex + 4 * DOUBLE_SIZE)
            candle.quoteVolume = buf.getDouble(currentIndex + 5 * DOUBLE_SIZE)
            candle.openTime = buf.getLong(currentIndex + 6 * DOUBLE_SIZE)
            candle.closeTime = buf.getLong(currentIndex + 6 * DOUBLE_SIZE + LONG_SIZE)

            candles.add(candle)
            // Each record advances 64 bytes: 6*8 for the doubles plus 2*8 for the longs.
            index += 6 * DOUBLE_SIZE + 2 * LONG_SIZE
        }

        return candles
    }

    private fun writeCandle(stream: ByteArrayOutputStream, candle: Candle) {
        writeValue(stream, candle.high)
        writeValue(stream, candle.open)
        writeValue(stream, candle.low)
        writeValue(stream, candle.close)
        writeValue(stream, candle.volume)
        writeValue(stream, candle.quoteVolume)
        writeValue(stream, candle.openTime)
        writeValue(stream, candle.closeTime)
    }

    /**
     * A value that is not a Byte, Long or Double matches no branch and writes nothing.
     */
    private fun writeValue(stream: ByteArrayOutputStream, value: Any) {
        when (value) {
            is Byte -> writeByte(stream, value)
            is Long -> writeLong(stream, value)
            is Double -> writeDouble(stream, value)
        }
    }

    private fun writeByte(stream: ByteArrayOutputStream, value: Byte) {
        stream.write(value.toInt())
    }

    private fun writeShort(stream: ByteArrayOutputStream, value: Int) {
        stream.write(value.toByte().toInt())
        stream.write((value ushr 8).toByte().toInt())
    }

    /**
     * Emits the 8 bytes lowest first, matching the little-endian getLong in the readers.
     */
    private fun writeLong(stream: ByteArrayOutputStream, value: Long) {
        stream.write(value.toByte().toInt())
        stream.write((value ushr 8).toByte().toInt())
        stream.write((value ushr 16).toByte().toInt())
        stream.write((value ushr 24).toByte().toInt())
        stream.write((value ushr 32).toByte().toInt())
        stream.write((value ushr 40).toByte().toInt())
        stream.write((value ushr 48).toByte().toInt())
        stream.write((value ushr 56).toByte().toInt())
    }

    /**
     * Stores the IEEE 754 bit pattern, which the readers' getDouble turns back into a double.
     */
    private fun writeDouble(stream: ByteArrayOutputStream, value: Double) {
        writeLong(stream, value.toBits())
    }

    /**
     * BYTE_SIZE is internal so CandleMethodCodec can size the name-length byte with it.
     */
    internal const val BYTE_SIZE = 1
    private const val SHORT_SIZE = 2
    private const val LONG_SIZE = 8
    private const val DOUBLE_SIZE = 8

}
