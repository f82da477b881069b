/*
 * Singleton that passes code 3 to ErrorResult together with the camera and read-external-storage
 * permissions.
 */
package com.binance.appeal.internal.model;

public final class CameraStorageGroup extends ErrorResult {

    public static final CameraStorageGroup instance = new CameraStorageGroup();

    private CameraStorageGroup() {
        super(3, new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        });
    }
}
