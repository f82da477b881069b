// Stand-in for ML Kit's on-device Latin text recognizer (com.google.mlkit:text-recognition 16.0.1).
// That artifact is served and compiles, but its recognition runs in a native library built only for
// Android ABIs: on the JVM (Robolectric) ML Kit's worker thread dies with UnsatisfiedLinkError and
// the Task never completes, so every caller waiting on it hangs. Without that model this stand-in
// does real recognition of one font: capitals A-Z and digits 0-9 in the classic 5x7 dot-matrix
// glyphs (all full height), each dot a square of s x s pixels for any whole scale s, glyphs one dot
// apart, dark on a light background. Lines are found between blank rows, glyphs between blank
// columns; each glyph is sampled onto its 5x7 grid and taken as the nearest known glyph (at most 3
// dots off); a gap of five dots or more is a space.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

final class DotMatrixTextRecognizer implements TextRecognizer {
    private static final Executor WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "text-recognizer");
        thread.setDaemon(true);
        return thread;
    });
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String[] GLYPHS = {
            "01110 10001 10001 10001 11111 10001 10001", "11110 10001 10001 11110 10001 10001 11110",
            "01110 10001 10000 10000 10000 10001 01110", "11100 10010 10001 10001 10001 10010 11100",
            "11111 10000 10000 11110 10000 10000 11111", "11111 10000 10000 11110 10000 10000 10000",
            "01110 10001 10000 10111 10001 10001 01111", "10001 10001 10001 11111 10001 10001 10001",
            "01110 00100 00100 00100 00100 00100 01110", "00111 00010 00010 00010 00010 10010 01100",
            "10001 10010 10100 11000 10100 10010 10001", "10000 10000 10000 10000 10000 10000 11111",
            "10001 11011 10101 10101 10001 10001 10001", "10001 10001 11001 10101 10011 10001 10001",
            "01110 10001 10001 10001 10001 10001 01110", "11110 10001 10001 11110 10000 10000 10000",
            "01110 10001 10001 10001 10101 10010 01101", "11110 10001 10001 11110 10100 10010 10001",
            "01111 10000 10000 01110 00001 00001 11110", "11111 00100 00100 00100 00100 00100 00100",
            "10001 10001 10001 10001 10001 10001 01110", "10001 10001 10001 10001 10001 01010 00100",
            "10001 10001 10001 10101 10101 10101 01010", "10001 10001 01010 00100 01010 10001 10001",
            "10001 10001 10001 01010 00100 00100 00100", "11111 00001 00010 00100 01000 10000 11111",
            "01110 10001 10011 10101 11001 10001 01110", "00100 01100 00100 00100 00100 00100 01110",
            "01110 10001 00001 00010 00100 01000 11111", "11111 00010 00100 00010 00001 10001 01110",
            "00010 00110 01010 10010 11111 00010 00010", "11111 10000 11110 00001 00001 10001 01110",
            "00110 01000 10000 11110 10001 10001 01110", "11111 00001 00010 00100 01000 01000 01000",
            "01110 10001 10001 01110 10001 10001 01110", "01110 10001 10001 01111 00001 00010 01100",
    };
    private static final int MAX_DISTANCE = 3;

    private final Executor executor;
    private volatile boolean closed;

    DotMatrixTextRecognizer(Executor executor) {
        this.executor = executor != null ? executor : WORKER;
    }

    @Override
    public Task<Text> process(final InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        final TaskCompletionSource<Text> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                source.setResult(new Text(recognize(image.getBitmapInternal(), image.getRotationDegrees())));
            } catch (RuntimeException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    @Override
    public void close() {
        closed = true;
    }

    private static String recognize(Bitmap bitmap, int rotation) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean sideways = rotation == 90 || rotation == 270;
        int width = sideways ? h : w;
        int height = sideways ? w : h;
        // ink[y][x] of the upright image (rotated clockwise by the given degrees)
        boolean[][] ink = new boolean[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = rotation == 90 ? y : rotation == 180 ? w - 1 - x : rotation == 270 ? w - 1 - y : x;
                int sy = rotation == 90 ? h - 1 - x : rotation == 180 ? h - 1 - y : rotation == 270 ? x : y;
                int color = pixels[sy * w + sx];
                int luminance = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
                ink[y][x] = Color.alpha(color) >= 128 && luminance < 128;
            }
        }
        StringBuilder text = new StringBuilder();
        int y = 0;
        while (y < height) {
            if (!rowHasInk(ink[y])) {
                y++;
                continue;
            }
            int top = y;
            while (y < height && rowHasInk(ink[y])) {
                y++;
            }
            String line = readLine(ink, top, y - top, width);
            if (!line.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        return text.toString();
    }

    private static String readLine(boolean[][] ink, int top, int height, int width) {
        int scale = Math.max(1, Math.round(height / 7f));
        StringBuilder line = new StringBuilder();
        int x = 0;
        int lastEnd = -1;
        while (x < width) {
            if (!columnHasInk(ink, top, height, x)) {
                x++;
                continue;
            }
            int start = x;
            while (x < width && columnHasInk(ink, top, height, x)) {
                x++;
            }
            if (lastEnd >= 0 && start - lastEnd >= 5 * scale) {
                line.append(' ');
            }
            char c = readGlyph(ink, top, height, scale, start, x - start);
            if (c != 0) {
                line.append(c);
            }
            lastEnd = x;
        }
        return line.toString();
    }

    /** The nearest glyph over every place of a narrow ink segment in its 5-dot cell, or 0. */
    private static char readGlyph(boolean[][] ink, int top, int height, int scale, int start, int segmentWidth) {
        int dots = Math.max(1, Math.round(segmentWidth / (float) scale));
        char best = 0;
        int bestDistance = MAX_DISTANCE + 1;
        for (int offset = 0; offset <= 5 - dots; offset++) {
            for (int g = 0; g < GLYPHS.length; g++) {
                int distance = 0;
                for (int row = 0; row < 7; row++) {
                    for (int col = 0; col < 5; col++) {
                        int px = start + (col - offset) * scale + scale / 2;
                        int py = top + row * scale + scale / 2;
                        boolean sampled = px >= start && px < start + segmentWidth && py < top + height && ink[py][px];
                        if (sampled != (GLYPHS[g].charAt(row * 6 + col) == '1')) {
                            distance++;
                        }
                    }
                }
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = CHARS.charAt(g);
                }
            }
        }
        return best;
    }

    private static boolean rowHasInk(boolean[] row) {
        for (boolean dot : row) {
            if (dot) {
                return true;
            }
        }
        return false;
    }

    private static boolean columnHasInk(boolean[][] ink, int top, int height, int x) {
        for (int y = top; y < top + height; y++) {
            if (ink[y][x]) {
                return true;
            }
        }
        return false;
    }
}
