package com.binance.base.net;

/**
 * HTTP 401: the session is no longer accepted.
 */
public class UnauthorizedException extends BncNetworkException {
    public UnauthorizedException(String message) {
        super(message);
    }
}
