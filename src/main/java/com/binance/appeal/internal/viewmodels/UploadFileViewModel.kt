/*
 * Uploads appeal attachments in two stages. It first asks the appeal repository for upload targets
 * keyed by file name, then builds FileWrapper objects from the answer and hands them to
 * UploadCoordinator, whose callbacks become UploadSuccessEvent or UploadFailedEvent. tryUploadFile
 * first copies one picked URI into the app cache under a generated name, after optional type and
 * size checks, and requests the target for that name. tryUploadFiles takes names that are already
 * mapped to paths. A failed target request posts NetworkErrorEvent, while the other early exits
 * return without any event.
 */
package com.binance.appeal.internal.viewmodels

import android.content.Context
import android.net.Uri
import com.binance.appeal.internal.counter.IdGenerator
import com.binance.appeal.internal.upload2.SelectionListener
import com.binance.appeal.internal.model.AppealAction
import com.binance.appeal.internal.model.FileUploadData
import com.binance.appeal.internal.model.FileWrapper
import com.binance.appeal.internal.repository.central.AppealRepositoryCentral
import com.binance.appeal.internal.upload.tools.UploadCoordinator
import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.observer.NetCallback
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppLogger
import java.io.File
import java.util.Locale

class UploadFileViewModel : BaseViewModel() {

    data class NetworkErrorEvent(val error: Throwable) : Event()
    data class UploadSuccessEvent(val objectKeys: List<String>,
                                     val successfulFileWrappers: List<FileWrapper>) : Event()

    data class UploadFailedEvent(val successfulFileWrappers: List<FileWrapper>?,
                                 val failedFileWrappers: List<FileWrapper>) : Event()

    /**
     * Calls onFileInfos only when the request succeeds with non-null data; if the repository
     * returns no observable, nothing is subscribed and no event is posted.
     */
    private fun requestFileInfos(fileNames: List<String>, onFileInfos: (List<FileUploadData>) -> Unit) {
        AppealRepositoryCentral.appealRepo.fetchUploadInfos(fileNames)
            ?.applySchedulers()
            ?.let { observable ->
                val callback = object : NetCallback<List<FileUploadData>>() {

                    override fun onFailure(e: Throwable) = postEvent(NetworkErrorEvent(e))

                    override fun onSuccess(response: ApiResponse<List<FileUploadData>>?) {
                        response?.data?.also { onFileInfos.invoke(it) }
                    }

                }
                observable.subscribeWith(callback)
                callback.autoDispose()
            }
    }

    private fun buildCacheFileName(mimeType: String): String {
        // Most listed types give the whole MIME type with the slash turned into a dot, e.g.
        // "image/png" becomes "image.png", while mkv and mov give a leading-dot extension; an
        // unlisted type gives an empty string.
        val ext = when (mimeType) {
            "image/jpeg" -> "image/jpeg".replace("/", ".")
            "image/png" -> "image/png".replace("/", ".")
            "image/jpg" -> "image/jpg".replace("/", ".")
            "application/pdf" -> "application/pdf".replace("/", ".")
            "video/mp4" -> "video/mp4".replace("/", ".")
            "video/x-matroska" -> ".mkv"
            "video/quicktime" -> ".mov"
            else -> ""
        }
        // The timestamp and generated id keep names apart, e.g. "<millis>-<id>-video.mp4" or
        // "<millis>-<id>-.mov"; with an empty extension the name ends in "-".
        return "${System.currentTimeMillis()}-${IdGenerator.nextId()}-$ext".lowercase(Locale.US)
    }

    // Derives the MIME type from the extension at the end of the uri
    private fun guessMimeType(uri: Uri) =
        uri.toString().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.last()
            .lowercase(Locale.US).let {
                when (it) {
                    "jpg" -> "image/jpg"
                    "jpeg" -> "image/jpeg"
                    "png" -> "image/png"
                    "mp4" -> "video/mp4"
                    "mkv" -> "video/x-matroska"
                    "mov" -> "video/quicktime"
                    "pdf" -> "application/pdf"
                    else -> null
                }
            }

    private fun copyUriToCache(
        context: Context, uri: Uri,
        outputFileName: String,
        fileSizeCheckPass: ((fileByteSize: Double) -> Boolean)?,
    ): File? {
        // Reads the entire content into memory; a null stream from the resolver makes the result
        // null.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        return if (bytes == null) {
            null
        } else {
            // The size check receives the byte count as a Double, and when it rejects, nothing is
            // written to the cache.
            if (fileSizeCheckPass != null && !fileSizeCheckPass(bytes.size.toDouble())) {
                return null
            }

            // Any exception while writing the cache file becomes a null result instead of
            // propagating.
            kotlin.runCatching {
                File(context.cacheDir, outputFileName).apply { writeBytes(bytes) }
            }.getOrNull()
        }
    }

    fun tryUploadFiles(fileNames: List<String>, names2Path: Map<String, String>) {
        AppLogger.logWarning("RealUploadFileTools", "tryUploadFiles->$fileNames")
        requestFileInfos(fileNames) { fileInfos ->
            val wrappers = fileInfos.mapTo(ArrayList(fileInfos.size)) {
                FileWrapper(
                    serverAddress = it.url ?: "",
                    filePath = names2Path[it.fileName] ?: return@requestFileInfos,
                    objectKey = it.objectKey ?: "",
                    fileName = it.fileName ?: "",
                    fileStatus = AppealAction.Submit
                )
            }
            UploadCoordinator.uploadFiles(
                wrappers,
                object : SelectionListener {
                    override fun onUploadSucceeded(successfulFileWrappers: List<FileWrapper>) {
                        // Object keys are listed in the same order as the successful wrappers.
                        postEvent(UploadSuccessEvent(
                            objectKeys = successfulFileWrappers.mapTo(
                                ArrayList(successfulFileWrappers.size)
                            ) { it.objectKey },
                            successfulFileWrappers = successfulFileWrappers
                        ))
                    }

                    override fun onUploadFailed(
                        successfulFileWrappers: List<FileWrapper>?,
                        failedFileWrappers: List<FileWrapper>
                    ) {
                        postEvent(UploadFailedEvent(successfulFileWrappers, failedFileWrappers))
                    }

                }
            )
        }
    }

    fun tryUploadFile(context: Context, uri: Uri,
                      fileTypeCheckPass: ((fileMimeType: String) -> Boolean)? = null,
                      fileSizeCheckPass: ((fileByteSize: Double) -> Boolean)? = null) {
        val mimeType = if (uri.toString().startsWith("file://"))
            guessMimeType(uri)
        else AppContext.context.contentResolver.getType(uri)

        if (mimeType != null) {
            if (fileTypeCheckPass != null && !fileTypeCheckPass(mimeType)) {
                return
            }

            // For non-file URIs the type is queried again through the passed context, and the call
            // returns when it is null.
            if (!uri.toString().startsWith("file://")) context.contentResolver.getType(uri) ?: return

            val cacheFileName = buildCacheFileName(mimeType)
            // The cache file name is also the name sent to requestFileInfos and the wrapper's
            // filePath, so all three must stay the same string.
            val cachedFile = copyUriToCache(context, uri, cacheFileName, fileSizeCheckPass)

            if (cachedFile != null) {
                requestFileInfos(listOf(cacheFileName)) { fileInfos ->
                    if (fileInfos.isNotEmpty())
                        // Only the first returned upload info is used; an empty list ends without
                        // an event.
                        fileInfos[0]?.let { fileInfo ->
                            UploadCoordinator.uploadFile(
                                fileInfo.toFileWrapper(
                                    cacheFileName
                                ),
                                object : SelectionListener {
                                    override fun onUploadSucceeded(successfulFileWrappers: List<FileWrapper>) {
                                        postEvent(UploadSuccessEvent(
                                            objectKeys = successfulFileWrappers.mapTo(
                                                ArrayList(successfulFileWrappers.size)
                                            ) { it.objectKey },
                                            successfulFileWrappers = successfulFileWrappers
                                        ))
                                    }

                                    override fun onUploadFailed(
                                        successfulFileWrappers: List<FileWrapper>?,
                                        failedFileWrappers: List<FileWrapper>
                                    ) {
                                        postEvent(UploadFailedEvent(
                                            successfulFileWrappers,
                                            failedFileWrappers
                                        ))
                                    }

                                }
                            )
                        }
                }
            }
        }
    }

    /**
     * filePath gets the bare cache file name rather than an absolute path, and null server fields
     * become empty strings.
     */
    private fun FileUploadData.toFileWrapper(cacheFileName: String) =
        FileWrapper(
            serverAddress = url ?: "",
            objectKey = objectKey ?: "",
            filePath = cacheFileName,
            fileName = fileName ?: "",
            fileStatus = AppealAction.Submit
        )
}
