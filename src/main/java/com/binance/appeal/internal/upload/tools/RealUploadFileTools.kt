/*
 * Uploads cached files with HTTP PUT and tracks each file's status in a shared map keyed by server
 * address, which pollers read through getFileWrapper. upload first checks that the address is not
 * already tracked in a non-Retry state. It then marks the wrapper Cancel while the request is in
 * flight and enqueues the call on a private OkHttp client. The callbacks end each upload by
 * setting Dismiss on a 200 response, or Retry on any other code, a network failure or a body I/O
 * error. A wrapper in Retry can be passed to upload again, while a Cancel or Dismiss entry blocks
 * repeats for the same address.
 */
package com.binance.appeal.internal.upload.tools

import com.binance.appeal.internal.model.AppealAction
import com.binance.appeal.internal.model.FileWrapper
import com.binance.appeal.internal.upload.FileUploadCallback
import com.binance.appeal.internal.upload.ProgressRequestBody
import com.binance.appeal.internal.upload2.ErrorCallback
import com.binance.appeal.internal.upload2.UploadCallback
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppLogger
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

object RealUploadFileTools {

    private const val TAG = "RealUploadFileTools"

    /**
     * markUploading stores the caller's own FileWrapper instance, so later status changes also
     * show on the object the caller holds.
     */
    private val fileWrappers = ConcurrentHashMap<String, FileWrapper>()
    private val callMap = ConcurrentHashMap<String, Call>()

    /**
     * Built on first upload; callTimeout caps the whole call, from connect through reading the
     * body, at 15 seconds.
     */
    private val pureClient by lazy {
        return@lazy OkHttpClient.Builder()
            .callTimeout(15000, TimeUnit.MILLISECONDS)
            .build()
    }

    fun getFileWrapper(serverAddress: String): FileWrapper? {
        return fileWrappers[serverAddress]
    }

    fun upload(fileWrapper: FileWrapper) {
        if (shouldSkipUpload(fileWrapper)) {
            return
        }
        // filePath is resolved under the app cache directory; a null result ends the upload with
        // no status recorded.
        val file = getCacheFile(fileWrapper.filePath) ?: return
        // Cancel is set before enqueue so that a second upload of the same address is skipped
        // while this one runs.
        markUploading(fileWrapper)
        val request = createRequest(fileWrapper, file)
        val callback = createCallback(fileWrapper)
        val call = pureClient.newCall(request)
        call.enqueue(callback)
        callMap[fileWrapper.serverAddress] = call
    }

    private fun shouldSkipUpload(wrapper: FileWrapper): Boolean {
        // Example: a tracked entry in Dismiss or Cancel returns true and the upload is skipped;
        // Retry or no entry lets the upload proceed.
        return wrapper.filePath.isBlank() ||
                wrapper.serverAddress.isBlank() ||
                fileWrappers[wrapper.serverAddress]?.let { it.fileStatus != AppealAction.Retry } == true
    }

    private fun getCacheFile(filePath: String): File? {
        val cacheDir = AppContext.context.cacheDir
        return try {
            File(cacheDir, filePath)
        } catch (e: Exception) {
            null
        }
    }

    private fun markUploading(wrapper: FileWrapper) {
        wrapper.fileStatus = AppealAction.Cancel
        fileWrappers[wrapper.serverAddress] = wrapper
    }

    private fun createRequest(wrapper: FileWrapper, file: File): Request {
        return Request.Builder()
            .url(wrapper.serverAddress)
            .put(createRequestBody(wrapper, file))
            .build()
    }

    private fun createCallback(wrapper: FileWrapper): FileUploadCallback {
        return FileUploadCallback(wrapper, ResponseCallback())
    }

    private fun createRequestBody(wrapper: FileWrapper, file: File): okhttp3.RequestBody {
        return ProgressRequestBody(file.asRequestBody(), RequestBodyErrorCallback(wrapper))
    }

    class RequestBodyErrorCallback(private val fileWrapper: FileWrapper) : ErrorCallback {
        override fun onError(e: IOException) {
            AppLogger.logWarning(
                TAG,
                "produceRealRequestBody->${e}"
            )
            // A body write failure leads to the same Retry state as a failed response.
            RealUploadFileTools.handleUploadFailed(fileWrapper)
        }
    }

    private fun putFailedFile(serverAddress: String, fileWrapper: FileWrapper) {
        fileWrapper.fileStatus = AppealAction.Retry
        fileWrappers[serverAddress] = fileWrapper
    }

    private fun putSuccessfulFile(serverAddress: String, fileWrapper: FileWrapper) {
        fileWrapper.fileStatus = AppealAction.Dismiss
        fileWrappers[serverAddress] = fileWrapper
    }

    private fun handleUploadFailed(fileWrapper: FileWrapper) {
        AppLogger.logWarning(TAG, "uploadFailed->fileName: ${fileWrapper.fileName}")
        AppLogger.logWarning(TAG, "uploadFailed->serverAddress: ${fileWrapper.serverAddress}")
        AppLogger.logWarning(TAG, "uploadFailed->objectKey: ${fileWrapper.objectKey}")
        AppLogger.logWarning(TAG, "----")

        putFailedFile(fileWrapper.serverAddress, fileWrapper)
    }

    private fun handleUploadSuccessful(fileWrapper: FileWrapper) {
        AppLogger.logWarning(TAG, "uploadSuccessful->fileName: ${fileWrapper.fileName}")
        AppLogger.logWarning(TAG, "uploadSuccessful->serverAddress: ${fileWrapper.serverAddress}")
        AppLogger.logWarning(TAG, "uploadSuccessful->objectKey: ${fileWrapper.objectKey}")
        AppLogger.logWarning(TAG, "----")

        putSuccessfulFile(fileWrapper.serverAddress, fileWrapper)
    }

    class ResponseCallback : UploadCallback {
        override fun onSuccess(
            call: Call,
            wrapper: FileWrapper,
            response: Response
        ) {
            // Only exactly 200 counts as success; a 201 or 204, for example, marks the file Retry.
            if (response.code != 200) {
                AppLogger.logWarning(TAG, "response.code->${response.code}")
                RealUploadFileTools.handleUploadFailed(wrapper)
            } else {
                RealUploadFileTools.handleUploadSuccessful(wrapper)
            }
        }

        override fun onFailure(call: Call, wrapper: FileWrapper, e: IOException) {
            AppLogger.logWarning(TAG, "onFailure call")
            RealUploadFileTools.handleUploadFailed(wrapper)
        }
    }

}
