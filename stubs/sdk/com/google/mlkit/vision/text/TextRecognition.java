// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognition (see the header of
// DotMatrixTextRecognizer for why ML Kit is a stand-in here). Only the member the app calls.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new DotMatrixTextRecognizer(options.getExecutor());
    }
}
