/*
 * Adapts an OkHttp Callback for a single file upload. It forwards the response or I/O failure to a
 * shared UploadCallback along with the FileWrapper it was built for, so one listener can tell the
 * files apart.
 */
package com.binance.appeal.internal.upload

import com.binance.appeal.internal.model.FileWrapper
import com.binance.appeal.internal.upload2.UploadCallback
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class FileUploadCallback(
    private val fileWrapper: FileWrapper,
    private val callbackWrapperListener: UploadCallback
) :
    Callback {
    override fun onResponse(call: Call, response: Response) {
        callbackWrapperListener.onSuccess(call, fileWrapper, response)
    }

    override fun onFailure(call: Call, e: IOException) {
        callbackWrapperListener.onFailure(call, fileWrapper, e)
    }
}
