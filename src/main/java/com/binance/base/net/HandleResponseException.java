package com.binance.base.net;

/**
 * Any other failure while handling a successful response.
 */
public class HandleResponseException extends BncNetworkException {
    public HandleResponseException(Throwable cause) {
        super(cause);
    }
}
