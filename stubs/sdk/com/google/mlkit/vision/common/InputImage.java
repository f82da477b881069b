// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (see the header of
// com.google.mlkit.vision.text.DotMatrixTextRecognizer for why ML Kit is a stand-in here).
// Only the factory the app calls, and the getters the stand-in recognizer reads.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

/** A bitmap and the clockwise rotation that makes it upright. */
public class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    /** Throws IllegalArgumentException for a null bitmap or a rotation other than 0, 90, 180, 270. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (bitmap == null) {
            throw new IllegalArgumentException("Null bitmap");
        }
        if (rotationDegrees != 0 && rotationDegrees != 90 && rotationDegrees != 180 && rotationDegrees != 270) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
        return new InputImage(bitmap, rotationDegrees);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
