// Stand-in for the Flutter engine's io.flutter.embedding.engine.systemchannels.LifecycleChannel
// (the Flutter engine is not served by any registry). Only the members the app calls.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Tells the Dart app the host's lifecycle state, as a UTF-8 string on "flutter/lifecycle". */
public class LifecycleChannel {
    private final DartExecutor dartExecutor;
    private String lastState;

    public LifecycleChannel(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }

    public void appIsInactive() {
        send("AppLifecycleState.inactive");
    }

    public void appIsResumed() {
        send("AppLifecycleState.resumed");
    }

    public void appIsPaused() {
        send("AppLifecycleState.paused");
    }

    /** Only a change of state is sent. */
    private void send(String state) {
        if (state.equals(lastState)) {
            return;
        }
        lastState = state;
        byte[] bytes = state.getBytes(StandardCharsets.UTF_8);
        ByteBuffer message = ByteBuffer.allocateDirect(bytes.length);
        message.put(bytes);
        dartExecutor.send("flutter/lifecycle", message);
    }
}
