package com.binance.dev.hybrid

/**
 * A web page failed to load (reported, not thrown): the message names the URL, error code and
 * description.
 */
class WebViewReceiveErrorException(message: String) : Exception(message)
