/*
 * Prepares and checks a recorded appeal video. It reserves a MediaStore video entry and posts its
 * content URI, makes sure the directory behind the external video collection exists, and checks
 * the video in videoUri against a size limit before posting a submit event. Each method runs on
 * the IO dispatcher in viewModelScope and answers only through posted events or toasts.
 */
package com.binance.appeal.internal.viewmodels

import android.annotation.SuppressLint
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.camera.core.internal.utils.VideoUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.binance.appeal.internal.R
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class RecordAppealVM : BaseViewModel() {

    /**
     * Size limit in bytes: 30 × 1,048,576 = 31,457,280.
     */
    private val maxFileSize = 30 * 1048576.0

    class SubmittingEvent : Event()

    /**
     * The screen sets this; sendAppeal reads it and does nothing while it is null.
     */
    val videoUri = MutableLiveData<Uri?>()

    val userDetail: LiveData<UserDetail?> =
        getDataSource(UserDetailsLiveData::class.java) as LiveData<UserDetail?>

    fun backupCreationVideoFileManually() {
        viewModelScope.launch(Dispatchers.IO) {

            val videoDisplayName = "video_${System.currentTimeMillis()}"
            val newVideoMetadata = ContentValues().apply {
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.MediaColumns.TITLE, videoDisplayName)
                put(MediaStore.Video.Media.DISPLAY_NAME, videoDisplayName)
                // DATE_ADDED is stored in seconds, so the millisecond clock is divided by 1000.
                put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            }
            AppContext.application.contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                newVideoMetadata
            )?.let {
                // Posted only when the insert returns a URI; a null result ends the coroutine with
                // no event.
                postEvent(VideoUriEvent(it))
            }
        }
    }

    @SuppressLint("RestrictedApi")
    fun createDefaultVideoFolderIfNotExist() {
        viewModelScope.launch(Dispatchers.IO) {

            VideoUtil.getAbsolutePathFromUri(
                AppContext.application.contentResolver,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )?.let {
                val videoFile = File(it)
                videoFile.parentFile?.let { dir ->
                    if (!dir.exists()) {
                        // mkdir creates only the last directory level, so it returns false, and
                        // the error is logged, when an ancestor is also missing.
                        if (!dir.mkdir()) {
                            Log.e("RecordAppealVM", "Failed to create directory: $videoFile")
                        }
                    }
                }
            }
        }
    }

    class VideoUriEvent(val uri: Uri) : Event()

    fun sendAppeal() {
        viewModelScope.launch(Dispatchers.IO) {
            videoUri.value?.let {
                val inputStream =
                    AppContext.context.contentResolver.openInputStream(it)
                // The whole video is read into memory just to learn its byte count; a null stream
                // ends sendAppeal without any event.
                val inputStreamBytes = inputStream?.use { stream -> stream.readBytes() }
                inputStreamBytes?.also {
                    Log.d("RecordAppealVM", "file size: ${it.size}")
                    // The check is strictly greater, so a file of exactly 31,457,280 bytes still
                    // passes; return@launch ends the coroutine, so no SubmittingEvent follows the
                    // toast.
                    if (it.size > maxFileSize) {
                        postToast(AppInfo.instance.getString2(R.string.file_over_size_30m))
                        return@launch
                    }
                    postEvent(SubmittingEvent())
                }
            }
        }
    }
}
