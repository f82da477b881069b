// Stand-in for ML Kit's com.google.mlkit.vision.text.Text (see the header of
// DotMatrixTextRecognizer for why ML Kit is a stand-in here). Only the member the app calls.
package com.google.mlkit.vision.text;

/** Recognized text: its lines joined by '\n'. */
public class Text {
    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
