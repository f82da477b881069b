/*
 * Singleton that passes code 2 to ErrorResult with only read-external-storage, the same list as
 * the code-4 group.
 */
package com.binance.appeal.internal.model;

public final class StorageReadOnlyGroup extends ErrorResult{

    public static final StorageReadOnlyGroup instance = new StorageReadOnlyGroup();

    private StorageReadOnlyGroup() {
        super(2, new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        });
    }
}
