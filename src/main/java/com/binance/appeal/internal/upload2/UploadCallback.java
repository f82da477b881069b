/*
 * Per-file OkHttp result callback: success gets the Response, failure the IOException, and both
 * get the Call and FileWrapper.
 */
package com.binance.appeal.internal.upload2;

import java.io.IOException;

import com.binance.appeal.internal.model.FileWrapper;

import okhttp3.Call;
import okhttp3.Response;

public interface UploadCallback {

    void onSuccess(Call call, FileWrapper file, Response response);

    void onFailure(Call call, FileWrapper file, IOException e);

}
