/*
 * Stand-in for the log SDK's configuration (the real SDK is not served by any registry).
 * Builder setters as the app calls them: cache dir, log dir, encryption key and IV.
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

        public Builder setCachePath(String cachePath) { this.cachePath = cachePath; return this; }

        public Builder setPath(String logDir) { this.logDir = logDir; return this; }

        public Builder setEncryptKey16(byte[] key) { return this; }

        public Builder setEncryptIV16(byte[] iv) { return this; }

        public LoganConfig build() { return new LoganConfig(cachePath, logDir); }
    }
}
