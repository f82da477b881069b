/*
 * Base error for QR code failures, caught by the handler.
 */
package com.binance.dev.qrcode

open class QrCodeException(message: String) : Exception(message)
