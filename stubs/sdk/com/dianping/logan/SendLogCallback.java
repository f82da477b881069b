/* Stand-in for the log SDK's upload callback (the real SDK is not served by any registry). */
package com.dianping.logan;

public interface SendLogCallback {
    void onLogUpload(int statusCode, byte[] data);
}
