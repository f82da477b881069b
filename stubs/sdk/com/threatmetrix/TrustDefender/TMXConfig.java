/*
 * Stand-in for the device-profiling SDK (com.threatmetrix.TrustDefender, not served by any registry).
 * Settings for TMXProfiling.init.
 */
package com.threatmetrix.TrustDefender;

import android.content.Context;

import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;

public class TMXConfig {
    String orgId;
    String fpServer;
    Context context;
    TMXProfilingConnections connections;

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Only stored here: this stub's profile() never reads these connection settings, whereas the
     * real SDK uses them for its requests to the profiling server.
     */
    public TMXConfig setProfilingConnections(TMXProfilingConnections connections) {
        this.connections = connections;
        return this;
    }
}
