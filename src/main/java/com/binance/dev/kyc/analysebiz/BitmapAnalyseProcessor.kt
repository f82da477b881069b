/*
 * Runs text recognition on an image in up to four orientations and reports whether the recognized
 * text matches a regex. A public isAnyDirectionAvailable entry copies the bitmap and starts at
 * step 1. From there, isDirectionAvailable recognizes text and hands off to contentNotBlank or
 * contentNullOrBlank, which either finish or call checkNextDirection to rotate the image and
 * recurse with step + 1. Each internal method owns the bitmap it receives and either recycles it
 * before returning or replaces it with a rotated one. Every function has an Activity overload and
 * a GuardedExecutor overload, and these differ only in which recognizer call they reach.
 */
package com.binance.dev.kyc.analysebiz

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import com.binance.clairvoyance.RecognitionResult
import com.binance.clairvoyance.TextRecognizerHelper
import com.binance.clairvoyance.cache.GuardedExecutor
import com.binance.dev.base.util.AppLogger
import com.binance.dev.kyc.analysebiz.result.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BitmapAnalyseProcessor {

    private const val TAG = "BitmapAnalyseProcessor"

    /**
     * This counts orientations, not rotations: steps 1 to 4 test 0, 90, 180 and 270 degrees, so
     * recognition runs at most four times and at most three rotations happen.
     */
    private const val maxSteps = 4

    /**
     * 将bitmap顺时针旋转90度，然后进行文本识别
     */
    internal suspend fun checkNextDirection(
        step: Int,
        bitmap: Bitmap,
        activity: Activity,
        regexWrapper: RegexWrapper
    ): ApiResult = withContext(Dispatchers.Default) {
        // The rotated copy swaps width and height, so a 640x480 input yields a 480x640 image.
        val matrix = Matrix()
        matrix.postRotate(90f)
        val rotatedImg = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            /* filter = */true
        )
        // The source is no longer needed once the rotated copy exists, and recycling it keeps only
        // one working bitmap alive per chain. Callers must not touch a bitmap after passing it in
        // here.
        bitmap.recycle()
        return@withContext isDirectionAvailable(step, rotatedImg, activity, regexWrapper)
    }

    /**
     * 将bitmap顺时针旋转90度，然后进行文本识别
     */
    internal suspend fun checkNextDirection(
        step: Int,
        bitmap: Bitmap,
        callbackExecutor: GuardedExecutor,
        regexWrapper: RegexWrapper
    ): ApiResult = withContext(Dispatchers.Default) {
        val matrix = Matrix()
        matrix.postRotate(90f)
        val rotatedImg = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            /* filter = */true
        )
        bitmap.recycle()
        return@withContext isDirectionAvailable(step, rotatedImg, callbackExecutor, regexWrapper)
    }

    internal suspend fun contentNotBlank(
        content: String,
        regexWrapper: RegexWrapper,
        step: Int,
        bitmap: Bitmap,
        activity: Activity
    ): ApiResult = withContext(Dispatchers.Default) {
        // A match ends the search at once, so later orientations are never tried even if they
        // would also match.
        val matchRegexResult = RegexAnalyser.findMatch(content, regexWrapper)
        // 识别到文本了,且匹配了正则，直接APPROVED
        if (matchRegexResult) {
            bitmap.recycle()
            return@withContext ApiResult.Success(true)
        }

        // 识别到文本了，但没有匹配正则，如果是最后一次检测，直接REJECTED
        if (step == maxSteps) {
            bitmap.recycle()
            return@withContext ApiResult.Success(false)
        }
        // The bitmap is passed on without recycling because checkNextDirection rotates it and then
        // recycles it itself.
        return@withContext checkNextDirection(step + 1, bitmap, activity, regexWrapper)
    }

    internal suspend fun contentNotBlank(
        content: String,
        regexWrapper: RegexWrapper,
        step: Int,
        bitmap: Bitmap,
        callbackExecutor: GuardedExecutor
    ): ApiResult = withContext(Dispatchers.Default) {

        val matchRegexResult = RegexAnalyser.findMatch(content, regexWrapper)
        // 识别到文本了,且匹配了正则，直接APPROVED
        if (matchRegexResult) {
            bitmap.recycle()
            return@withContext ApiResult.Success(true)
        }

        // 识别到文本了，但没有匹配正则，如果是最后一次检测，直接REJECTED
        if (step == maxSteps) {
            bitmap.recycle()
            return@withContext ApiResult.Success(false)
        }
        // This stays on the GuardedExecutor overloads, so a chain started with an executor never
        // switches to the Activity recognizer.
        return@withContext checkNextDirection(
            step + 1,
            bitmap,
            callbackExecutor,
            regexWrapper
        )
    }

    /**
     * Null or blank text skips the regex and counts as a miss for this orientation. At step 4 this
     * gives Success(false); otherwise the next rotation is tried.
     */
    internal suspend fun contentNullOrBlank(
        step: Int,
        bitmap: Bitmap,
        activity: Activity,
        regexWrapper: RegexWrapper
    ): ApiResult = withContext(Dispatchers.Default) {
        // 未识别到文本了，如果是最后一次检测，直接REJECTED
        if (step == maxSteps) {
            bitmap.recycle()
            return@withContext ApiResult.Success(false)
        }
        // 未识别到文本，旋转bitmap进一步检测识别
        return@withContext checkNextDirection(step + 1, bitmap, activity, regexWrapper)
    }

    internal suspend fun contentNullOrBlank(
        step: Int,
        bitmap: Bitmap,
        callbackExecutor: GuardedExecutor,
        regexWrapper: RegexWrapper
    ): ApiResult = withContext(Dispatchers.Default) {
        // 未识别到文本了，如果是最后一次检测，直接REJECTED
        if (step == maxSteps) {
            bitmap.recycle()
            return@withContext ApiResult.Success(false)
        }
        // 未识别到文本，旋转bitmap进一步检测识别
        return@withContext checkNextDirection(step + 1, bitmap, callbackExecutor, regexWrapper)
    }

    /**
     * Results: Success(true) when some orientation's text matches, Success(false) when all four
     * orientations give no match or no text, and Failure when a recognition call fails.
     */
    suspend fun isAnyDirectionAvailable(
        bitmap: Bitmap,
        callbackExecutor: GuardedExecutor,
        regexWrapper: RegexWrapper
    ): ApiResult = withContext(Dispatchers.Default) {
        // A mutable copy is made because the later steps recycle whatever bitmap they get. The
        // caller's bitmap is therefore left intact and stays the caller's to release.
        val bitmapCopy = bitmap.copy(bitmap.config, true)
        return@withContext isDirectionAvailable(1, bitmapCopy, callbackExecutor, regexWrapper)
    }

    suspend fun isAnyDirectionAvailable(
        bitmap: Bitmap,
        activity: Activity,
        regexWrapper: RegexWrapper
    ): ApiResult = withContext(Dispatchers.Default) {
        val bitmapCopy = bitmap.copy(bitmap.config, true)
        return@withContext isDirectionAvailable(1, bitmapCopy, activity, regexWrapper)
    }

    /**
     * Trace: no text at step 1 goes through contentNullOrBlank and rotates to step 2. Text "ABC"
     * that does not match at step 2 goes through contentNotBlank and rotates to step 3. A match at
     * step 3 returns Success(true) back up the whole call chain.
     */
    internal suspend fun isDirectionAvailable(
        step: Int,
        bitmap: Bitmap,
        activity: Activity,
        regexWrapper: RegexWrapper
    ): ApiResult {
        AppLogger.logWarning(TAG, "===================================================================")
        AppLogger.logWarning(TAG, "isDirectionAvailable step: $step")
        return withContext(Dispatchers.Default) {
            // The Activity-based recognizer is used here, while the GuardedExecutor overload below
            // calls recognizeWithOptions instead.
            val result = TextRecognizerHelper.recognizeText(bitmap, 0, activity)
            val valueResult: ApiResult = when (result) {
                is RecognitionResult.Success -> {
                    val content = result.text
                    AppLogger.logWarning(
                        TAG, "analyseImage step: $step, content: $content"
                    )
                    // 未识别到文本了，如果是最后一次检测，直接REJECTED
                    if (content.isNullOrBlank()) {
                        contentNullOrBlank(step, bitmap, activity, regexWrapper)
                    } else {
                        contentNotBlank(content, regexWrapper, step, bitmap, activity)
                    }
                }

                is RecognitionResult.Failure -> {
                    // A recognition failure stops the search at this orientation and returns the
                    // exception, even if later orientations might have matched.
                    bitmap.recycle()
                    ApiResult.Failure(result.exception)
                }
            }
            return@withContext valueResult
        }
    }

    internal suspend fun isDirectionAvailable(
        step: Int,
        bitmap: Bitmap,
        callbackExecutor: GuardedExecutor,
        regexWrapper: RegexWrapper
    ): ApiResult {
        AppLogger.logWarning(TAG, "===================================================================")
        AppLogger.logWarning(TAG, "isDirectionAvailable step: $step")
        return withContext(Dispatchers.Default) {
            // This overload takes the GuardedExecutor in place of an Activity, and the branching
            // after it mirrors the Activity overload.
            val result =
                TextRecognizerHelper.recognizeWithOptions(
                    bitmap,
                    0,
                    callbackExecutor
                )
            val valueResult =
                when (result) {
                    is RecognitionResult.Success -> {
                        val content = result.text
                        AppLogger.logWarning(
                            TAG, "analyseImage step: $step, content: $content"
                        )
                        // 未识别到文本了，如果是最后一次检测，直接REJECTED
                        if (content.isNullOrBlank()) {
                            contentNullOrBlank(step, bitmap, callbackExecutor, regexWrapper)
                        } else {
                            contentNotBlank(
                                content,
                                regexWrapper,
                                step,
                                bitmap,
                                callbackExecutor
                            )
                        }
                    }

                    is RecognitionResult.Failure -> {
                        bitmap.recycle()
                        ApiResult.Failure(exception = result.exception)
                    }
                }
            // The value travels back unchanged through each recursive call, so the step-1 caller
            // receives the outcome of the last orientation examined.
            return@withContext valueResult
        }
    }

}
