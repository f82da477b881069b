/*
 * Outcome of text recognition: Success carries the text, Failure carries the exception, and both
 * values may be null.
 */
package com.binance.clairvoyance

// 文字识别的返回结果
sealed class RecognitionResult {
    class Success(val text: String?) : RecognitionResult()
    class Failure(val exception: Exception?) : RecognitionResult()
}
