package com.binance.base.net;

/**
 * The response signature (BNC-JSON-Sign) is missing where required or does not match the body.
 */
public class SignErrorException extends BncNetworkException {
    public SignErrorException(String message) {
        super(message);
    }
}
