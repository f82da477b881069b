// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger (the Flutter engine is
// not served by any registry). Only the members the app's plugins and channels call.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Sends byte messages to named channels on the other side and takes handlers for the messages that
 * come from there. As in the engine, a sent message is the bytes from 0 to the buffer's position.
 */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** A null handler unregisters the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A null reply means no handler answered (MethodChannel turns it into notImplemented). */
        void reply(ByteBuffer reply);
    }
}
