/*
 * Holds the SDK settings, filled in through the nested Builder, whose build() copies each builder
 * field into a fresh config. Plugins are keyed by bridge name. cacheVersion starts at 1, and the
 * bridges map stays null until a bridge is added.
 */
package com.binance.bard;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.binance.bard.bridge.JSPlugin;

import java.util.Map;

public class BardConfig {

	public String getName() {
		return name;
	}

	public Map<String, JSPlugin> getBridges() {
		return bridges;
	}

	public int getCacheVersion() {
		return cacheVersion;
	}

	public String getDataDirectorySuffix() {
		return dataDirectorySuffix;
	}

	public boolean isDebug() {
		return debug;
	}

	/**
	 * The SDK version put into the user agent (" BNC/<version>"); the app sets it as the config name.
	 */
	public String getSdkVersion() {
		return name;
	}

	/**
	 * How many WebViews the pool pre-creates and keeps idle.
	 */
	public int getPoolSize() {
		return poolSize;
	}

	private String name;
	protected Map<String, JSPlugin> bridges;
	private int cacheVersion = 1;
	private String dataDirectorySuffix;
	private boolean debug;
	private int poolSize = 1;

	public static final class Builder {
		String name;
		Map<String, JSPlugin> bridges;
		int cacheVersion = 1;
		String dataDirectorySuffix;
		boolean debug;

		/**
		 * Creates the map on the first call even when the entry is then rejected. An empty name or
		 * a null plugin is skipped silently, and reusing a name replaces the earlier plugin.
		 */
		public Builder addBridge(String name, JSPlugin plugin) {
			if (this.bridges == null) {
				this.bridges = new ArrayMap<>();
			}
			if (!TextUtils.isEmpty(name) && plugin != null) {
				bridges.put(name, plugin);
			}
			return this;
		}

		public BardConfig build() {
			BardConfig config = new BardConfig();
			config.name = name;
			// Assigns the builder's map itself, not a copy, so bridges added to the builder after
			// build() also show up in this config.
			config.bridges = this.bridges;
			config.cacheVersion = cacheVersion;
			config.debug = debug;
			config.dataDirectorySuffix = dataDirectorySuffix;
			return config;
		}

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setDebug(boolean debug) {
			this.debug = debug;
			return this;
		}

		public Builder setDataDirectorySuffix(String dataDirectorySuffix) {
			this.dataDirectorySuffix = dataDirectorySuffix;
			return this;
		}

		public Builder setCacheVersion(int cacheVersion) {
			this.cacheVersion = cacheVersion;
			return this;
		}

	}

}
