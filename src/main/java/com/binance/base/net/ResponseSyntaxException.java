package com.binance.base.net;

/**
 * The response body is not valid JSON for the expected type.
 */
public class ResponseSyntaxException extends BncNetworkException {
    public ResponseSyntaxException(Throwable cause) {
        super(cause);
    }
}
