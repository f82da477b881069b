/*
 * Checks two parts of file upload. The first is that a progress-reporting request body can be
 * written to a second sink in full after a first write. The second is that a batch in which one
 * file has an empty path still sends the other file and reports a failure that lists that file as
 * the one that succeeded.
 */
package com.binance.appeal.internal.upload

import com.binance.appeal.internal.model.AppealAction
import com.binance.appeal.internal.model.FileWrapper
import com.binance.appeal.internal.upload.tools.UploadCoordinator
import com.binance.appeal.internal.upload2.ErrorCallback
import com.binance.appeal.internal.upload2.SelectionListener
import com.binance.dev.AppTestSupport.waitFor
import java.io.File
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UploadTest {

    @Test
    fun aSecondWriteOfTheBodyGoesToTheNewConnection() {
        // The error callback rethrows, so any failure inside writeTo fails the test at once.
        val body = ProgressRequestBody("statement".toRequestBody(), ErrorCallback { throw it })
        body.writeTo(Buffer()) // the first connection, dropped by a redirect or retry
        val second = Buffer()
        // The second write must carry the whole body again, not what was left after the first
        // write.
        body.writeTo(second)
        assertEquals("statement", second.readUtf8())
    }

    @Test
    fun uploadWhereOneFileHasNoPathReportsAFailureOnceTheOtherIsSent() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse())
            // The 64-byte file lives in the cache directory under the same name that the first
            // wrapper passes as its path.
            File(RuntimeEnvironment.getApplication().cacheDir, "page1.jpg").writeBytes(ByteArray(64))
            fun wrapper(name: String, path: String) =
                FileWrapper(name, server.url("/$name").toString(), path, AppealAction.Submit, "key-$name")
            var succeeded: List<FileWrapper>? = null
            var failed = false
            // The second file's path is empty.
            UploadCoordinator.uploadFiles(listOf(wrapper("page1.jpg", "page1.jpg"), wrapper("page2.jpg", "")), object : SelectionListener {
                override fun onUploadFailed(successfulFiles: List<FileWrapper>?, failedFiles: List<FileWrapper>) {
                    succeeded = successfulFiles
                    failed = true
                }

                override fun onUploadSucceeded(successfulFiles: List<FileWrapper>) {}
            })
            // The failure callback may come on another thread, so the test waits for the flag
            // before it asserts.
            waitFor { failed }
            // The failure still lists the file that was sent as a success.
            assertEquals(listOf("page1.jpg"), succeeded!!.map { it.fileName })
        }
    }
}
