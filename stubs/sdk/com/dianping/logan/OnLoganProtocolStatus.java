/* Stand-in for the log SDK's status callback (the real SDK is not served by any registry). */
package com.dianping.logan;

public interface OnLoganProtocolStatus {
    void loganProtocolStatus(String cmd, int code);
}
