// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor (the Flutter engine
// is not served by any registry). There is no Dart VM here: the Dart side of the engine is a second
// messenger, getDartSide(), on which Java code plays the Dart app. A message sent natively reaches the
// handler registered for its channel on the Dart side, and a message sent on the Dart side reaches the
// handler registered here, both as bytes through the channels' codecs, delivered on the main looper
// after the sender returns (the engine's platform thread). Java code standing for a Dart app is
// registered per entrypoint name with registerEntrypoint and runs when that entrypoint is executed.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";
    /** Messages kept per channel while the Dart side has no handler for it (Dart's channel buffers). */
    private static final int DART_CHANNEL_BUFFER_SIZE = 1;
    private static final Map<String, DartEntrypointRunner> ENTRYPOINTS = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    private final Map<String, Deque<Pending>> dartBuffers = new HashMap<>();
    private final BinaryMessenger dartSide = new DartSide();
    private boolean isApplicationRunning;

    /** The Java code that plays the Dart function of that name; null removes it. */
    public static void registerEntrypoint(String dartEntrypointFunctionName, DartEntrypointRunner runner) {
        if (runner == null) {
            ENTRYPOINTS.remove(dartEntrypointFunctionName);
        } else {
            ENTRYPOINTS.put(dartEntrypointFunctionName, runner);
        }
    }

    /** Runs the entrypoint once per executor, as the engine does; a second call is ignored. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (isApplicationRunning) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        isApplicationRunning = true;
        DartEntrypointRunner runner = ENTRYPOINTS.get(dartEntrypoint.dartEntrypointFunctionName);
        if (runner != null) {
            runner.run(dartSide);
        }
    }

    public boolean isExecutingDart() {
        return isApplicationRunning;
    }

    /** The messenger of the Dart isolate: what Dart code registers its handlers on and sends with. */
    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(final String channel, ByteBuffer message, BinaryReply callback) {
        final ByteBuffer bytes = copy(message);
        final BinaryReply reply = new Reply(callback);
        mainHandler.post(() -> {
            BinaryMessageHandler handler = dartHandlers.get(channel);
            if (handler != null) {
                handler.onMessage(bytes, reply);
                return;
            }
            Deque<Pending> buffer = dartBuffers.get(channel);
            if (buffer == null) {
                buffer = new ArrayDeque<>();
                dartBuffers.put(channel, buffer);
            }
            if (buffer.size() == DART_CHANNEL_BUFFER_SIZE) {
                // overflow: the oldest message is dropped and its sender gets an empty reply
                buffer.removeFirst().reply.reply(null);
            }
            buffer.addLast(new Pending(bytes, reply));
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    /** Messages from the Dart side; a channel with no native handler gets an empty reply. */
    private class DartSide implements BinaryMessenger {
        @Override
        public void send(String channel, ByteBuffer message) {
            send(channel, message, null);
        }

        @Override
        public void send(final String channel, ByteBuffer message, BinaryReply callback) {
            final ByteBuffer bytes = copy(message);
            final BinaryReply reply = new Reply(callback);
            mainHandler.post(() -> {
                BinaryMessageHandler handler = platformHandlers.get(channel);
                if (handler == null) {
                    Log.i(TAG, "No registered handler for message on " + channel + ". Responding with empty reply.");
                    reply.reply(null);
                    return;
                }
                try {
                    handler.onMessage(bytes, reply);
                } catch (Exception e) {
                    Log.e(TAG, "Uncaught exception in binary message listener", e);
                    reply.reply(null);
                }
            });
        }

        @Override
        public void setMessageHandler(String channel, final BinaryMessageHandler handler) {
            if (handler == null) {
                dartHandlers.remove(channel);
                return;
            }
            dartHandlers.put(channel, handler);
            Deque<Pending> buffer = dartBuffers.remove(channel);
            if (buffer != null) {
                for (final Pending pending : buffer) {
                    mainHandler.post(() -> handler.onMessage(pending.message, pending.reply));
                }
            }
        }
    }

    /** Answers once, copying the bytes, on the main looper. */
    private final class Reply implements BinaryReply {
        private final BinaryReply callback;
        private final AtomicBoolean done = new AtomicBoolean();

        Reply(BinaryReply callback) {
            this.callback = callback;
        }

        @Override
        public void reply(ByteBuffer reply) {
            if (done.getAndSet(true)) {
                throw new IllegalStateException("Reply already submitted");
            }
            if (callback != null) {
                final ByteBuffer bytes = copy(reply);
                mainHandler.post(() -> callback.reply(bytes));
            }
        }
    }

    private static final class Pending {
        final ByteBuffer message;
        final BinaryReply reply;

        Pending(ByteBuffer message, BinaryReply reply) {
            this.message = message;
            this.reply = reply;
        }
    }

    /** The sent bytes are those before the buffer's position; the copy is read from 0 to its limit. */
    private static ByteBuffer copy(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer source = message.duplicate();
        source.flip();
        ByteBuffer copy = ByteBuffer.allocateDirect(source.remaining());
        copy.put(source);
        copy.flip();
        return copy;
    }

    /** Plays a Dart entrypoint: gets the Dart side's messenger to register handlers and send. */
    public interface DartEntrypointRunner {
        void run(BinaryMessenger dartSide);
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /** The app's main() in the default asset bundle. */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
