// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterView (the Flutter engine is
// not served by any registry). Only the members the app calls. Without a Dart VM nothing is drawn:
// the first frame counts as rendered once the view is attached to an engine that runs its Dart
// entrypoint, and the first-frame listeners are told so on the main looper, as the renderer does.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FlutterView extends FrameLayout {
    public enum RenderMode { texture }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<FlutterUiDisplayListener> flutterUiDisplayListeners = new HashSet<>();
    private FlutterEngine flutterEngine;
    private boolean isFlutterUiDisplayed;

    public FlutterView(Context context, RenderMode renderMode) {
        this(context, new FlutterTextureView(context));
    }

    public FlutterView(Context context, FlutterTextureView flutterTextureView) {
        super(context);
        addView(flutterTextureView);
    }

    public void attachToFlutterEngine(final FlutterEngine engine) {
        if (flutterEngine == engine) {
            return;
        }
        detachFromFlutterEngine();
        flutterEngine = engine;
        mainHandler.post(() -> {
            if (flutterEngine == engine && !isFlutterUiDisplayed && engine.getDartExecutor().isExecutingDart()) {
                isFlutterUiDisplayed = true;
                for (FlutterUiDisplayListener listener : new ArrayList<>(flutterUiDisplayListeners)) {
                    listener.onFlutterUiDisplayed();
                }
            }
        });
    }

    public void detachFromFlutterEngine() {
        if (flutterEngine == null) {
            return;
        }
        flutterEngine = null;
        if (isFlutterUiDisplayed) {
            isFlutterUiDisplayed = false;
            for (FlutterUiDisplayListener listener : new ArrayList<>(flutterUiDisplayListeners)) {
                listener.onFlutterUiNoLongerDisplayed();
            }
        }
    }

    public void addOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        flutterUiDisplayListeners.add(listener);
    }

    public void removeOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        flutterUiDisplayListeners.remove(listener);
    }
}
