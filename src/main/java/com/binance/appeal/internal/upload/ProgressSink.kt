/*
 * Counts the bytes passed on to the wrapped sink and reports running progress to an optional
 * listener. Completion is flagged when the count equals the body length.
 */
package com.binance.appeal.internal.upload

import com.binance.appeal.internal.upload2.ProgressListener
import com.binance.dev.base.util.AppLogger
import okhttp3.RequestBody
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * 上传进度的实现
 */
internal class ProgressSink constructor(
    sink: Sink,
    private val requestBody: RequestBody,
    private val progressListener: ProgressListener?
) : ForwardingSink(sink) {
    // 当前写入的字节数
    private var bytesWritten: Long = 0

    // 总字节长度，避免多次调用contentLength()方法
    private var contentLength: Long = 0

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)

        // Zero means "not yet read", so the length is queried on the first write. An unknown
        // length of -1 is kept, and completion is then never flagged.
        if (contentLength == 0L) {
            // 获得总字节
            contentLength = requestBody.contentLength()
        }
        bytesWritten += byteCount
        AppLogger.logWarning("RealUploadFileTools","bytesWritten-->$bytesWritten")
        // 回调上传接口
        progressListener?.onProgress(bytesWritten, contentLength, bytesWritten == contentLength)
    }
}
