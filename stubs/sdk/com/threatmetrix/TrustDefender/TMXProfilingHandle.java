/*
 * Stand-in for the device-profiling SDK (com.threatmetrix.TrustDefender, not served by any registry).
 * One profiling run: cancel() stops it if it has not finished.
 */
package com.threatmetrix.TrustDefender;

public class TMXProfilingHandle {
    final String sessionId;
    volatile boolean cancelled;

    TMXProfilingHandle(String sessionId) {
        this.sessionId = sessionId;
    }

    public void cancel() {
        cancelled = true;
    }

    public static class Result {
        private final TMXStatusCode status;

        public Result(TMXStatusCode status) {
            this.status = status;
        }

        public TMXStatusCode getStatus() {
            return status;
        }
    }
}
