package com.binance.appeal.internal.upload

import com.binance.appeal.internal.upload2.ErrorCallback
import com.binance.appeal.internal.upload2.ProgressListener
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Sink
import okio.buffer

/**
 * A wrapper for the body of an HTTP request that keeps track of its status of being written.
 */
internal class ProgressRequestBody(
    private val requestBody: RequestBody,
    private val ioExceptionListener: ErrorCallback,
    private val progressListener: ProgressListener? = null
) : RequestBody() {
    /**
     * 包装sink以监听写入进度
     */
    private fun wrapSink(sink: Sink): Sink {
        return ProgressSink(sink, requestBody, progressListener)
    }


    /**
     * Length and type come straight from the wrapped body, so progress totals match the bytes
     * actually sent.
     */
    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        // Each write wraps the sink it is given, so a retried or redirected request writes to its
        // own connection.
        val bufferedSink = wrapSink(sink).buffer()
        try {
            requestBody.writeTo(bufferedSink)
            bufferedSink.flush() // 必须调用flush，否则最后一部分数据可能不会被写入
        } catch (e: IOException) {
            // IOExceptions go to the listener and are not thrown, so OkHttp does not see
            // this write fail.
            ioExceptionListener.onError(e)
        }
    }
}
