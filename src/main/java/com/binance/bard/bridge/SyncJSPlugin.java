/*
 * Plugin whose result is returned directly from invokeSync; handle does nothing.
 */
package com.binance.bard.bridge;

public abstract class SyncJSPlugin extends JSPlugin {

	@Override
	public void handle(String callbackId, String params) {
	}

	public abstract String invokeSync(String params);


}
