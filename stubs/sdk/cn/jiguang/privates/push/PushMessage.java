/*
 * Stand-in for the private push SDK's inbound message frame (cn.jiguang.privates, not served by any
 * registry): command, ids and body as the connection received them.
 */
package cn.jiguang.privates.push;

import java.nio.ByteBuffer;

public final class PushMessage {
    public final int cmd;
    public final long rid;
    public final long requestId;
    public final ByteBuffer body;

    public PushMessage(int cmd, long rid, long requestId, ByteBuffer body) {
        this.cmd = cmd;
        this.rid = rid;
        this.requestId = requestId;
        this.body = body;
    }
}
