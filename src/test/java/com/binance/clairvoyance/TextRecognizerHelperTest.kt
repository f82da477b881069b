/*
 * Feeds text recognition a bitmap drawn from 5 by 7 dot glyphs and checks the recognized string.
 * The tests cover two ways of getting the answer: on a given executor and on the activity's main
 * thread. A bad rotation comes back as a failure, and GuardedExecutor drops work after shutdown,
 * both work already queued and new work.
 */
package com.binance.clairvoyance

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.binance.clairvoyance.cache.GuardedExecutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the library on its own, without the app's start
class TextRecognizerHelperTest {
    // printed characters of a document, 5x7 dots each
    private val glyphs = mapOf(
        'I' to "01110 00100 00100 00100 00100 00100 01110", 'D' to "11100 10010 10001 10001 10001 10010 11100",
        '4' to "00010 00110 01010 10010 11111 00010 00010", '2' to "01110 10001 00001 00010 00100 01000 11111")

    /**
     * Each character takes a 6-cell column, 5 dots plus a gap, and there is a 1-cell margin on
     * every side. Each cell is scale pixels square. For "ID 42" at scale 3 that gives a bitmap of
     * (5·6+2)·3 = 96 by 9·3 = 27 pixels. A character with no glyph, such as the space, stays
     * blank.
     */
    private fun draw(text: String, scale: Int = 3): Bitmap {
        val bitmap = Bitmap.createBitmap((text.length * 6 + 2) * scale, 9 * scale, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        text.forEachIndexed { i, c ->
            glyphs[c]?.replace(" ", "")?.forEachIndexed { d, dot ->
                if (dot == '1') for (dx in 0 until scale) for (dy in 0 until scale)
                    // Dot d sits in column d % 5 and row d / 5. For example, dot 7 of the first
                    // character is column 2, row 1, so it covers x 9–11 and y 6–8 at scale 3.
                    bitmap.setPixel((1 + i * 6 + d % 5) * scale + dx, (1 + d / 5) * scale + dy, Color.BLACK)
            }
        }
        return bitmap
    }

    @Test
    fun recognizeWithOptionsAnswersOnTheGivenExecutor() {
        // The executor runs each task at once on the calling thread.
        val result = runBlocking { TextRecognizerHelper.recognizeWithOptions(draw("ID 42"), 0, GuardedExecutor(Executor { it.run() })) }
        assertEquals("ID 42", (result as RecognitionResult.Success).text)
    }

    @Test
    fun recognizeTextAnswersOnTheActivityMainThread() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: RecognitionResult? = null
        // The Unconfined dispatcher starts the call on the test thread. The result is only set
        // once the main looper delivers the answer, so the loop below has to drive the looper.
        CoroutineScope(Dispatchers.Unconfined).launch { result = TextRecognizerHelper.recognizeText(draw("42"), 0, activity) }
        val deadline = System.currentTimeMillis() + 5000
        // The main looper is idled every 5 ms until a result arrives or 5 seconds pass.
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals("42", (result as RecognitionResult.Success).text)
    }

    @Test
    fun badRotationComesBackAsFailure() {
        // A rotation of 45 comes back as a Failure holding an IllegalArgumentException rather than
        // being thrown.
        val result = runBlocking { TextRecognizerHelper.recognizeWithOptions(draw("42"), 45, GuardedExecutor(Executor { it.run() })) }
        assertTrue((result as RecognitionResult.Failure).exception is IllegalArgumentException)
    }

    @Test
    fun guardedExecutorDropsWorkOnceShutDown() {
        val queued = ArrayList<Runnable>()
        // The inner executor only records tasks, so the test decides when they run.
        val guarded = GuardedExecutor(Executor { queued.add(it) })
        var runs = 0
        guarded.execute { runs++ }
        guarded.shutdown()
        guarded.execute { runs++ }
        queued.forEach { it.run() }
        // Work handed over after shutdown is not even passed on, so only one task is queued.
        assertEquals(1, queued.size)
        // The task queued before shutdown does nothing when it finally runs, so the guard is
        // checked again at run time.
        assertEquals(0, runs)
    }
}
