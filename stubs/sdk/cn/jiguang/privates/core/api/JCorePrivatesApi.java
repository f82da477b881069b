/*
 * Stand-in for the private push SDK's core settings API (cn.jiguang.privates, not served by any registry).
 * Keeps the settings in the stand-in core (JCore), which uses them to decide whether it can connect.
 */
package cn.jiguang.privates.core.api;

import android.content.Context;

import cn.jiguang.privates.core.JCore;

import java.util.List;

public final class JCorePrivatesApi {
    private JCorePrivatesApi() {
    }

    public static void setWakeEnable(Context context, boolean enable) {
        JCore.wakeEnable = enable;
    }

    public static void setBeWakeEnable(Context context, boolean enable) {
        JCore.beWakeEnable = enable;
    }

    public static void configHost(List<String> sisHosts, List<String> sisIps, int sisPort, String defaultHost,
                                  String defaultIp, int defaultPort, String reportUrl) {
        JCore.sisHosts = sisHosts;
        JCore.sisIps = sisIps;
        JCore.sisPort = sisPort;
        JCore.defaultHost = defaultHost;
        JCore.defaultIp = defaultIp;
        JCore.defaultPort = defaultPort;
        JCore.reportUrl = reportUrl;
    }

    public static void setDebugMode(boolean debug) {
        JCore.debug = debug;
    }

    public static boolean getDebugMode() {
        return JCore.debug;
    }
}
