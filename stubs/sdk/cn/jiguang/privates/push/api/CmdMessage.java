/*
 * Stand-in for the private push SDK's command result (cn.jiguang.privates, not served by any registry):
 * login events (-1, 0, 1) and the third-party token (10000).
 */
package cn.jiguang.privates.push.api;

import android.os.Bundle;

public class CmdMessage {
    public final int cmd;
    public final int errorCode;
    public final String msg;
    public final Bundle extra;

    public CmdMessage(int cmd, int errorCode, String msg, Bundle extra) {
        this.cmd = cmd;
        this.errorCode = errorCode;
        this.msg = msg;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "', extra=" + extra + "}";
    }
}
