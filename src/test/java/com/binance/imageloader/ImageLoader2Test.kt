/*
 * Tests ImageLoader2 with the Glide back end set up as at app start, with a Referer header map.
 * Setup writes an 8 by 8 red PNG into the cache directory, and each test loads it into a 16 by 16
 * ImageView, either by file path or from a MockWebServer. waitFor pumps the main looper until the
 * load finishes or 10 seconds pass, without failing itself, so the assertions after it decide each
 * test. The URL test registers the app's Glide module by hand, which is what lets the header and
 * progress callbacks take effect.
 */
package com.binance.imageloader

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.binance.imageloader.glide.GlideImageLoader
import com.binance.imageloader.glide.GlideModule
import com.bumptech.glide.Glide
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageLoader2Test {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var image: File

    @Before
    fun setUp() {
        // As App.onCreate sets it up.
        ImageLoader2.init(app, ImageLoaderConfig(GlideImageLoader(mapOf("Referer" to "https://example.test"))))
        image = File(app.cacheDir, "logo.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // PNG at quality 100, so the server test can send exactly the bytes of this file.
        image.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The fixed layout size gives the load a target size without a layout pass.
     */
    private fun newView() = ImageView(app).apply { layoutParams = ViewGroup.LayoutParams(16, 16) }

    /**
     * Returns on timeout rather than failing, so the assertion that follows reports a load that
     * never finished.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun localImageIsLoadedIntoTheView() {
        val view = newView()
        view.loadUrl(image.absolutePath)
        waitFor { view.drawable != null }
        assertNotNull(view.drawable)
    }

    @Test
    fun callbackIsToldAndTheImageStillShows() {
        val events = mutableListOf<String>()
        val callback = object : ImageLoaderOptions.Callback {
            override fun onSuccess() { events += "ok" }
            override fun onError(message: String) { events += "error" }
            override fun onProgress(bytesRead: Long, contentLength: Long) {}
        }
        val view = newView()
        view.loadUrl(image.absolutePath, ImageLoaderOptions(callback = callback))
        val missing = newView()
        // A path to a file that does not exist is expected to end in onError.
        missing.loadUrl(File(app.cacheDir, "none.png").absolutePath, ImageLoaderOptions(callback = callback))
        waitFor { events.size == 2 }
        // The two loads finish in no fixed order, so the events are sorted before the comparison.
        assertEquals(listOf("error", "ok"), events.sorted())
        assertNotNull(view.drawable)
    }

    @Test
    fun urlLoadSendsTheAuthHeadersAndReportsProgress() {
        // What Glide's generated module registry does at start-up.
        val glide = Glide.get(app)
        // Registers the module's components on Glide's registry, without which the Referer header
        // and progress are not part of the load.
        GlideModule().registerComponents(app, glide, glide.registry)
        val progress = mutableListOf<Long>()
        val callback = object : ImageLoaderOptions.Callback {
            override fun onSuccess() {}
            override fun onError(message: String) {}
            override fun onProgress(bytesRead: Long, contentLength: Long) { progress += bytesRead }
        }
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(Buffer().write(image.readBytes())))
            val view = newView()
            view.loadUrl(server.url("/logo.png").toString(), ImageLoaderOptions(callback = callback))
            waitFor { view.drawable != null }
            assertNotNull(view.drawable)
            // The request that reached the server carries the Referer from the loader config.
            assertEquals("https://example.test", server.takeRequest().getHeader("Referer"))
            // The last progress report equals the file's full length, so reading stopped only once
            // the whole body had arrived.
            assertEquals(image.length(), progress.last())
        }
    }
}
