// Stand-in for ML Kit's com.google.mlkit.vision.text.latin.TextRecognizerOptions (see the header of
// com.google.mlkit.vision.text.DotMatrixTextRecognizer for why ML Kit is a stand-in here).
package com.google.mlkit.vision.text.latin;

import java.util.concurrent.Executor;

/** Latin-script options; the default runs recognition on the recognizer's own worker thread. */
public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions(null);

    private final Executor executor;

    private TextRecognizerOptions(Executor executor) {
        this.executor = executor;
    }

    /** Null means the recognizer's own worker thread. */
    public Executor getExecutor() {
        return executor;
    }
}
