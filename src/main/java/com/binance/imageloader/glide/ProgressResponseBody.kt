/*
 * Wraps an OkHttp ResponseBody so that every read from its source reports the running byte count
 * and total length for url to a listener, while length and type pass through unchanged. source()
 * builds the counting wrapper once and reuses it, so all reads share one counter.
 */
package com.binance.imageloader.glide

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

// 用于跟踪下载进度的自定义 ResponseBody
class ProgressResponseBody(
    val url: HttpUrl,
    val responseBody: ResponseBody,
    val progressResponseListener: ProgressListener
) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null

    // 进度监听器接口
    interface ProgressListener {
        /**
         * contentLength is the wrapped body's value, which OkHttp gives as -1 when the length is
         * unknown.
         */
        fun onProgress(url: HttpUrl, bytesRead: Long, contentLength: Long)
    }

    // 包装原始的源，用于跟踪读取进度
    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            /**
             * Running total across all reads of this one wrapped source.
             */
            private var totalBytesRead: Long = 0L

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                // At end of stream (-1) the total is set to contentLength, so the last report
                // shows completion; e.g. a length of 1000 read as 400 and 600 reports 400, 1000,
                // then 1000 again at the end.
                val bytesRead = super.read(sink, byteCount)
                val contentLength = responseBody.contentLength()

                // 更新总读取字节数
                if (bytesRead == -1L) {
                    totalBytesRead = contentLength
                } else {
                    totalBytesRead += bytesRead
                }

                // 通知进度监听器
                progressResponseListener.onProgress(url, totalBytesRead, contentLength)
                return bytesRead
            }
        }
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    /**
     * Created lazily and cached, since wrapping the underlying source a second time would start a
     * fresh counter.
     */
    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            val source = responseBody.source()
            bufferedSource = wrapSource(source).buffer()
        }
        return bufferedSource!!
    }
}
