/*
 * Thrown when the QR text is too short to slice into fields.
 */
package com.binance.dev.qrcode

class QrCodeSyntaxException : QrCodeException("The qr code has syntax error")
