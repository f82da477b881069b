// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterTextureView (the Flutter
// engine is not served by any registry): the texture a FlutterView renders into. Nothing is drawn
// without a Dart VM.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) {
        super(context);
    }
}
