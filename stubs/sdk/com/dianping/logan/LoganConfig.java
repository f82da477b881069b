/*
 * Stand-in for the log SDK's configuration (the real SDK is not served by any registry).
 * Builder setters as the app calls them: b = cache dir, e = log dir, d = key, c = iv.
 */
package com.dianping.logan;

public final class LoganConfig {
    final String cachePath;
    final String logDir;

    private LoganConfig(String cachePath, String logDir) {
        this.cachePath = cachePath;
        this.logDir = logDir;
    }

    public static final class Builder {
        private String cachePath;
        private String logDir;

        public Builder b(String cachePath) { this.cachePath = cachePath; return this; }

        public Builder e(String logDir) { this.logDir = logDir; return this; }

        public Builder d(byte[] key) { return this; }

        public Builder c(byte[] iv) { return this; }

        public LoganConfig build() { return new LoganConfig(cachePath, logDir); }
    }
}
