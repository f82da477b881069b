/*
 * Serves WebView resources from a 20 MiB DiskLruCache in the app cache directory and fetches them
 * with OkHttp on a miss. getResponse tries loadCachedResponse first, then fetchRemoteResponse.
 * That call returns a response at once, whose body is a pipe that FetchCallback fills when the
 * call completes. A successful body is then written to disk by storeInCache. isCacheable chooses
 * the URIs using the INSANE policy, whose rules applyPolicyGroups loads.
 */
package com.binance.dev.hybrid.cache

import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.binance.dev.base.common.WebViewCachePolicyGroup
import com.binance.dev.base.net.BncHttpClient
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppContext
import com.jakewharton.disklrucache.DiskLruCache
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okio.ByteString.Companion.encodeUtf8

object ResourceCache {

    private val diskCache: DiskLruCache = run {
        val cacheDir = AppContext.context.cacheDir
        val directory = File(cacheDir.absolutePath + "/webview_cache")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        // The app version code is passed as DiskLruCache's app version, so stored entries are
        // discarded when it changes. Each entry holds one value.
        DiskLruCache.open(directory, AppInfo.instance.getVersionCode().toInt(), 1, 20 * 1024 * 1024L)
    }

    fun getResponse(uri: Uri?, headers: Map<String, String>? = null): WebResourceResponse? {
        return loadCachedResponse(uri) ?: fetchRemoteResponse(uri, headers)
    }

    fun isCacheable(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        return PolicyRegistry.findPolicy("INSANE").matchedPathPrefix(uri).isNotBlank()
    }

    fun applyPolicyGroups(policyGroupList: List<WebViewCachePolicyGroup>) {
        policyGroupList.forEach {
            // Each group's rules replace those of the policy of its type, and a group with an
            // unknown type updates DefaultPolicy.
            PolicyRegistry.findPolicy(it.type).setRules(it.domains, it.paths)
        }
    }

    private fun storeInCache(uri: Uri, bytes: ByteArray?, httpMethod: String? = "GET") {
        if (bytes == null) {
            return
        }
        // 只支持GET请求
        if (httpMethod != "GET") {
            return
        }
        var out: OutputStream? = null
        var editor: DiskLruCache.Editor? = null
        try {
            val key = cacheKey(uri)
            // edit returns null while another edit of the same key is open, and then nothing is
            // stored.
            editor = diskCache.edit(key)
            if (editor != null) {
                val stream = editor.newOutputStream(0)
                val bufferedOut = if (stream is BufferedOutputStream) stream else BufferedOutputStream(stream, 8 * 1024)
                out = bufferedOut
                bufferedOut.write(bytes)
                bufferedOut.flush()
                bufferedOut.close()
                editor.commit()
            }
        } catch (e: IOException) {
            editor?.abort()
        } finally {
            out?.close()
        }
    }

    private fun loadCachedResponse(uri: Uri?): WebResourceResponse? {
        if (uri == null) {
            return null
        }

        // The MIME type comes from the URL's file extension and is null when the extension is
        // unknown.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
        var snapshot: DiskLruCache.Snapshot? = null
        try {
            val key = cacheKey(uri)
            snapshot = diskCache.get(key) ?: return null
            val input = snapshot.getInputStream(0)
            val bufferedInput = if (input is BufferedInputStream) input else BufferedInputStream(input, 8 * 1024)
            // The snapshot stays open here; the WebView closes the stream once it has read it.
            return WebResourceResponse(mimeType, "utf-8", bufferedInput)
        } catch (e: IOException) {
            // A read failure counts as a miss, so getResponse falls back to the network.
            snapshot?.close()
            return null
        } catch (e: Throwable) {
            snapshot?.close()
            throw e
        }
    }

    private fun cacheKey(uri: Uri): String {
        val path = uri.path
        return if (path.isNullOrBlank()) {
            // The MD5 hex is 32 lowercase characters, which fits DiskLruCache's key format. The
            // query is part of the string, so URLs that differ only in their query get separate
            // entries.
            uri.toString().encodeUtf8().md5().hex()
        } else {
            uri.toString().encodeUtf8().md5().hex()
        }
    }

    private fun fetchRemoteResponse(uri: Uri?, headers: Map<String, String>?): WebResourceResponse? {
        if (uri == null) {
            return null
        }
        val uriStr = uri.toString()
        val builder = Request.Builder()
        builder.url(uriStr)
        headers?.forEach {
            if (!it.key.equals("referer", ignoreCase = true)) {
                builder.addHeader(it.key, it.value)
            }
        }

        return try {
            val output = PipedOutputStream()
            val input = PipedInputStream(output)
            // enqueue returns at once. The WebView reads from the pipe's input side while
            // FetchCallback writes the body to the output side.
            BncHttpClient.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(FetchCallback(output, uri))

            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uriStr))
            WebResourceResponse(mimeType, "utf-8", input).also {
                // The status is set to 200 OK before the real status is known. The HTTP status
                // only decides, in onResponse, whether the body is cached.
                it.setStatusCodeAndReasonPhrase(200, "OK")
            }
        } catch (e: IOException) {
            // A setup failure returns null, which lets the WebView load the resource itself.
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private class FetchCallback(private val stream: PipedOutputStream, private val uri: Uri) : Callback {

        override fun onResponse(call: Call, response: Response) {
            var bytes: ByteArray? = null
            try {
                // The whole body is read into memory, so the same bytes can go to both the pipe
                // and the disk cache.
                bytes = response.body?.bytes()
                stream.write(bytes)
            } catch (ignored: IOException) {
            } finally {
                try {
                    stream.close()
                } catch (ignored: IOException) {
                }
            }
            // Only 2xx responses are stored, and only after the pipe is closed. A null body stores
            // nothing.
            if (response.isSuccessful) {
                storeInCache(uri, bytes)
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            // Close the pipe so the reading side sees the end of the stream instead of waiting.
            try {
                stream.close()
            } catch (ignored: IOException) {
            }
        }
    }
}
