// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine (the Flutter engine is
// not served by any registry). Only the members the app calls. No Dart VM runs: the DartExecutor
// connects the channels to Java code playing the Dart side (see DartExecutor).
package io.flutter.embedding.engine;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.systemchannels.LifecycleChannel;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
    private static final String TAG = "FlutterEngine";

    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor);
    private final LifecycleChannel lifecycleChannel = new LifecycleChannel(dartExecutor);
    private final PluginRegistry plugins = new Plugins();

    /** The context and the Dart VM flags have nothing to act on without a Dart VM. */
    public FlutterEngine(Context context, String[] dartVmArgs) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public LifecycleChannel getLifecycleChannel() {
        return lifecycleChannel;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** Detaches every plugin; with no Dart VM there is nothing else to release. */
    public void destroy() {
        for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(((Plugins) plugins).attached.keySet())) {
            plugins.remove(pluginClass);
        }
    }

    private final class Plugins implements PluginRegistry {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> attached = new LinkedHashMap<>();
        private final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(dartExecutor);

        @Override
        public void add(FlutterPlugin plugin) {
            if (attached.containsKey(plugin.getClass())) {
                Log.w(TAG, "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine");
                return;
            }
            attached.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding);
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = attached.remove(pluginClass);
            if (plugin != null) {
                plugin.onDetachedFromEngine(binding);
            }
        }
    }
}
