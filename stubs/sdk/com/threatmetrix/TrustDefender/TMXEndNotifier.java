/*
 * Stand-in for the device-profiling SDK (com.threatmetrix.TrustDefender, not served by any registry).
 * Called once when a profiling run ends.
 */
package com.threatmetrix.TrustDefender;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
