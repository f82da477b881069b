/*
 * Reads a user-picked file from a Uri into memory, accepts only PDF, JPEG and PNG, and caches it
 * in files as a name and byte array pair. loadSelectedFile finds the name and MIME type, checks
 * the type and reads the bytes. When the bytes exceed 5 MiB, it either shrinks an image
 * asynchronously or refuses a PDF. Accepted bytes reach storeFile, which updates files and posts a
 * CacheFileEvent. Problems are reported as toasts, and an unreadable stream also posts
 * FileReadFailedEvent.
 */
package com.binance.dev.kyc.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.dev.kyc.R
import com.binance.launcher.sdk.image.ImageCompressor
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.FileNotFoundException
import java.util.Locale
import kotlin.math.sqrt

class FileProcessorViewModel : BaseViewModel() {

    /**
     * Holds the accepted files; storeFile's only operation, ReplaceOperation, clears it first, so
     * it has at most one entry.
     */
    val files = mutableListOf<Pair<String, ByteArray>>()

    fun loadSelectedFile(uri: Uri?, operation: FileOperation) {
        if (uri == null) return
        try {
            var name = ""
            val type: String?
            if (uri.toString().startsWith("file://")) {
                name = uri.toString()
                val fileExtension =
                    name.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
                type = when (fileExtension[fileExtension.size - 1].lowercase(Locale.US)) {
                    "png" -> "image/png"
                    "jpg" -> "image/jpg"
                    "jpeg" -> "image/jpeg"
                    "pdf" -> "application/pdf"
                    else -> null
                }
            } else {
                // For other Uris the resolver supplies the MIME type. The name comes from the
                // cursor only when it has a first row and a display-name column; otherwise name
                // stays empty.
                val cursor = AppContext.context.contentResolver.query(uri, null, null, null, null)
                val nameIndex = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                type = AppContext.context.contentResolver.getType(uri)
                if (cursor?.moveToFirst() == true && nameIndex != null && nameIndex >= 0) {
                    name = cursor?.getString(nameIndex) ?: ""
                }
                cursor?.close()
            }
            if (rejectUnsupportedType(type)) return
            var byteArray = AppContext.context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            if (byteArray == null) {
                postToast(AppInfo.instance.getString2(R.string.kyc_lv2_address_select_file_wrong))
                postEvent(FileReadFailedEvent())
                return
            }
            var size = byteArray.size
            // 5 * 1024 * 1024 bytes, which is 5 MiB; a file of exactly this size is stored
            // unchanged.
            val maxSize = 5 * 1024 * 1024.toDouble()
            if (size > maxSize) {
                // Unsupported types returned earlier, so these branches cover every type that can
                // reach here.
                when (type) {
                    "image/jpeg", "image/jpg", "image/png" -> {
                        // Compression finishes later on the main thread, so storeFile runs from
                        // the callback and this call returns without storing anything.
                        compressImage(byteArray, type) { result ->
                            if (result != null) {
                                storeFile(operation, name, result)
                            } else {
                                postToast(
                                    AppInfo.instance.getString2(R.string.kyc_lv2_address_select_file_wrong))
                            }
                        }
                        return
                    }
                    "application/pdf" -> {
                        postToast(AppInfo.instance.getString2(R.string.kyc_lv2_address_select_file_exceeded_size))
                        return
                    }
                }
            } else {
                storeFile(operation, name, byteArray)
            }
        } catch (e: FileNotFoundException) {
            postToast("No such file")
        } catch (e: Throwable) {
            e.message?.also { postToast(it) }
        }
    }

    private fun storeFile(operation: FileOperation, name: String, byteArray: ByteArray) {
        when (operation) {
            is FileOperation.ReplaceOperation -> {
                files.clear()
                files.add(name to byteArray)
            }
        }
        postEvent(CacheFileEvent(files.size))
    }

    private fun compressImage(byteArray: ByteArray?, type: String?, result: (ByteArray?) -> Unit) {
        byteArray?.also {
            val format = if (type == "image/png") {
                Bitmap.CompressFormat.PNG
            } else {
                Bitmap.CompressFormat.JPEG
            }
            val size = it.size
            val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
            // Scaling both sides by the square root of size over 5 MiB scales the pixel area by
            // that factor. For example, an 8 MiB 4000x3000 image gives ratio sqrt(1.6) ≈ 1.265 and
            // limits of 3162x2371.
            var ratio = size.toDouble() / (5 * 1024 * 1024).toDouble()
            ratio = sqrt(ratio)
            ImageCompressor().run {
                setFormat(format)
                setResizeMode(0)
                setMaxWidth((bitmap.width / ratio).toInt())
                setMaxHeight((bitmap.height / ratio).toInt())
                compressAsync(it).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ByteArrayConsumer(result), {
                        postToast(AppInfo.instance.getString2(R.string.kyc_lv2_address_select_file_wrong))
                    })?.autoDispose()
            }
        }
    }

    private fun rejectUnsupportedType(type: String?): Boolean {
        val isSupportedType = type in arrayOf(
            "application/pdf", "image/jpeg", "image/jpg", "image/png")
        if (!isSupportedType) {
            postToast(AppInfo.instance.getString2(R.string.kyc_lv2_address_select_file_wrong_type))
        }
        return !isSupportedType
    }

    data class CacheFileEvent(val fileCount: Int) : Event()

    class FileReadFailedEvent : Event()

    sealed class FileOperation{
        object ReplaceOperation : FileOperation()
    }
}
