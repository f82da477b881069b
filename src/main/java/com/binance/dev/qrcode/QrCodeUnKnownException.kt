/*
 * Thrown when the QR text lacks the expected four-character header.
 */
package com.binance.dev.qrcode

class QrCodeUnKnownException : QrCodeException("This qr code may be from an unknown source")
