package com.binance.base.net;

/**
 * The server answered, but its envelope says the request failed.
 */
public class RequestFailedException extends BncNetworkException {
    public RequestFailedException(String message) {
        super(message);
    }
}
