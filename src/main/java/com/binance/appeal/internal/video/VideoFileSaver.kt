package com.binance.appeal.internal.video

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.Executor

/**
 * Saves the recorded appeal video as an mp4 entry in MediaStore and reports it: once a recording
 * is finalized without error its URI is posted to [videoUri]; the recording flag is cleared on
 * every finalize, successful or not.
 */
class VideoFileSaver(
    private val contentResolver: ContentResolver,
    private val videoUri: MutableLiveData<Uri?>
) : Consumer<VideoRecordEvent> {

    @Volatile
    private var recording = false
    private var activeRecording: Recording? = null

    fun isRecording(): Boolean = recording

    fun markRecordingStarted() {
        recording = true
    }

    /** A new MediaStore video entry named after the current time. */
    fun getOutputOptions(): MediaStoreOutputOptions {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "appeal_${System.currentTimeMillis()}.mp4")
            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        }
        return MediaStoreOutputOptions.Builder(contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            .setContentValues(values)
            .build()
    }

    /** Stops the recording started through [startRecording]; the saved file arrives in [accept]. */
    fun stopRecording() {
        activeRecording?.stop()
        activeRecording = null
    }

    internal fun onStarted(recording: Recording) {
        activeRecording = recording
    }

    override fun accept(event: VideoRecordEvent) {
        if (event is VideoRecordEvent.Finalize) {
            if (!event.hasError()) {
                videoUri.postValue(event.outputResults.outputUri)
            }
            recording = false
            activeRecording = null
        }
    }
}

/** Starts recording with sound into [options]; [saver] receives the events and can stop it. */
@SuppressLint("MissingPermission")
fun VideoCapture<Recorder>.startRecording(
    context: Context,
    options: MediaStoreOutputOptions,
    executor: Executor,
    saver: VideoFileSaver
) {
    saver.onStarted(output.prepareRecording(context, options).withAudioEnabled().start(executor, saver))
}
