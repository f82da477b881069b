// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.PluginRegistry (the Flutter
// engine is not served by any registry). Only the members the app calls.
package io.flutter.embedding.engine.plugins;

/** The plugins of one engine, one per plugin class. */
public interface PluginRegistry {
    /** Attaches the plugin; a second plugin of a class already registered is ignored. */
    void add(FlutterPlugin plugin);

    /** Detaches and drops the plugin of that class, if there is one. */
    void remove(Class<? extends FlutterPlugin> pluginClass);
}
