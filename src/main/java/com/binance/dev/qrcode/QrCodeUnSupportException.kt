/*
 * Thrown when the header matches but no action is registered for its type.
 */
package com.binance.dev.qrcode

class QrCodeUnSupportException :
    QrCodeException("Current qr code handler version can not support this qr code")
