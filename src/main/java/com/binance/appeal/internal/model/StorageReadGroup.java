/*
 * Singleton that passes code 4 to ErrorResult with read-external-storage as its only permission.
 */
package com.binance.appeal.internal.model;

public final class StorageReadGroup extends ErrorResult {

    public static final StorageReadGroup instance = new StorageReadGroup();

    private StorageReadGroup() {
        super(4, new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        });
    }
}
