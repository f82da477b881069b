/*
 * Singleton that passes code 1 and three permissions to ErrorResult: camera, audio recording, and
 * one storage permission chosen by API level.
 */
package com.binance.appeal.internal.model;

import android.os.Build;

public final class CameraAudioStorageGroup extends ErrorResult {

    public static final CameraAudioStorageGroup instance = new CameraAudioStorageGroup();

    private CameraAudioStorageGroup() {
        // Below API 29 (Q) the write-external-storage permission is listed; from Q on,
        // read-external-storage takes its place.
        super(1, new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? android.Manifest.permission.WRITE_EXTERNAL_STORAGE : android.Manifest.permission.READ_EXTERNAL_STORAGE
        });
    }

}
