// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.FlutterPlugin (the Flutter
// engine is not served by any registry). Only the members the app's plugins use.
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;

/** A plugin told when an engine takes it on (PluginRegistry.add) and lets it go (remove). */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final BinaryMessenger binaryMessenger;

        public FlutterPluginBinding(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        /** The engine's messenger, on which the plugin opens its channels. */
        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
