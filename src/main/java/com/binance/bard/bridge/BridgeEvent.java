package com.binance.bard.bridge;

/**
 * An event the app sends to the page, such as "back" or "broadcast", with optional data.
 */
public class BridgeEvent {
	private final String name;
	private final String data;

	public BridgeEvent(String name, String data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}
}
