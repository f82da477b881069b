/*
 * Turns ML Kit's callback-based Latin text recognition into suspend functions that return a
 * RecognitionResult. Both entry points wrap the bitmap and its rotation in an InputImage, submit
 * it to one shared recognizer client, and suspend until a completion listener resumes the
 * coroutine. They differ only in where the listener runs: recognizeText scopes it to an activity,
 * and recognizeWithOptions runs it on a given executor. A failure to build the image is caught and
 * returned as a Failure instead of being thrown.
 */
package com.binance.clairvoyance

import android.app.Activity
import android.graphics.Bitmap
import com.binance.clairvoyance.cache.GuardedExecutor
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 *  对外透出识别的方法
 */
object TextRecognizerHelper {

    /**
     * Created on first access to the object and reused by both methods.
     */
    private val client: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    // 识别完成后在 activity 的生命周期内回调结果
    suspend fun recognizeText(
        bitmap: Bitmap,
        rotationDegrees: Int,
        activity: Activity
    ): RecognitionResult {
        return suspendCoroutine { continuation ->
            try {
                val image = InputImage.fromBitmap(bitmap, rotationDegrees)
                // An activity-scoped listener is removed when the activity stops, so the coroutine
                // resumes only if recognition completes before that.
                client.process(image)
                    .addOnCompleteListener(activity, ImageResultListener(continuation))
            } catch (exception: Exception) {
                // Errors raised while building the image or submitting it are caught here. The
                // continuation is resumed once, either here or by the listener.
                continuation.resume(RecognitionResult.Failure(exception))
            }
        }
    }

    // 识别完成后在指定的 executor 上回调结果
    suspend fun recognizeWithOptions(
        bitmap: Bitmap,
        rotationDegrees: Int,
        executor: GuardedExecutor
    ): RecognitionResult {
        return suspendCoroutine { continuation ->
            try {
                val image = InputImage.fromBitmap(bitmap, rotationDegrees)
                client.process(image)
                    .addOnCompleteListener(executor, BitmapResultListener(continuation))
            } catch (exception: Exception) {
                continuation.resume(RecognitionResult.Failure(exception))
            }
        }
    }

    /**
     * Used by recognizeWithOptions. Its logic is the same as ImageResultListener's.
     */
    private class BitmapResultListener(
        private val continuation: Continuation<RecognitionResult>
    ) : OnCompleteListener<Text> {
        override fun onComplete(task: Task<Text>) {
            if (task.isSuccessful) {
                // task.result.text is the whole recognized text joined across blocks.
                continuation.resume(RecognitionResult.Success(task.result.text))
            } else {
                // Task.exception can be null, which is why Failure accepts a null exception.
                continuation.resume(RecognitionResult.Failure(task.exception))
            }
        }
    }

    /**
     * Used by recognizeText with the activity-scoped registration.
     */
    private class ImageResultListener(
        private val continuation: Continuation<RecognitionResult>
    ) : OnCompleteListener<Text> {
        override fun onComplete(task: Task<Text>) {
            if (task.isSuccessful) {
                continuation.resume(RecognitionResult.Success(task.result.text))
            } else {
                continuation.resume(RecognitionResult.Failure(task.exception))
            }
        }
    }
}
