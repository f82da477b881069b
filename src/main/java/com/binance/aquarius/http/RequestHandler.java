/*
 * Maps an OperationResult to the ViewState that should be shown for it.
 */
package com.binance.aquarius.http;

public interface RequestHandler {

    ViewState handle(final OperationResult result);

}
