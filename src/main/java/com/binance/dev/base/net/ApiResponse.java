/*
 * Final class with no fields or methods.
 */
package com.binance.dev.base.net;

public final class ApiResponse {
}
