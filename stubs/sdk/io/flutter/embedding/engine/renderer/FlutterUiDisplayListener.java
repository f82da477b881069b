// Stand-in for the Flutter engine's io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
// (the Flutter engine is not served by any registry).
package io.flutter.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
