// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognizer (see the header of
// DotMatrixTextRecognizer for why ML Kit is a stand-in here). Only the members the app calls.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public interface TextRecognizer {
    /** Recognizes the image off the calling thread; the task completes with the text or the failure. */
    Task<Text> process(InputImage image);

    void close();
}
