/*
 * Reports a batch upload's outcome: a partial failure with both file lists, or full success.
 */
package com.binance.appeal.internal.upload2;

import com.binance.appeal.internal.model.FileWrapper;

import java.util.List;

public interface SelectionListener {

    void onUploadFailed(List<FileWrapper> successfulFiles, List<FileWrapper> failedFiles);

    void onUploadSucceeded(List<FileWrapper> successfulFiles);

}
