/*
 * Checks how the SharedPreferenceManager extension properties use TestApp's test-sp file. The
 * token must be written in a form other than plain text, read back by a re-initialised manager,
 * and emptied by clearLoginInfo. The connect-timeout setting must keep its earlier value when
 * given 200.
 */
package com.binance.dev.base.storage

import android.content.Context
import com.binance.dev.base.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.prefs.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SecureStorageTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun loginIsStoredEncryptedAndReadBackByANewManager() {
        val prefs = SharedPreferenceManager.getInstance()
        prefs.userId = "1001"
        prefs.token = "tok-123"

        // helper exposes the raw stored string, which must be non-blank and differ from the plain
        // token.
        val raw = prefs.helper.getString("token", "")!!
        assertTrue(raw.isNotBlank())
        assertNotEquals("tok-123", raw)

        // Re-initialising over the same file shows the value lives in storage, not only in the
        // earlier manager instance.
        SharedPreferenceManager.initialize(context, "test-sp", Context.MODE_PRIVATE)
        val reopened = SharedPreferenceManager.getInstance()
        assertEquals("tok-123", reopened.token)
        assertTrue(hasLoginInfo(reopened))

        clearLoginInfo(reopened)
        assertFalse(hasLoginInfo(reopened))
        assertEquals("", reopened.token)
    }

    @Test
    fun settingsGoToTheManagersFileAndKeepTheirRanges() {
        val prefs = SharedPreferenceManager.getInstance()
        prefs.setConnectTimeout("30")
        // The second value must be rejected: 30 stays both in the manager and in the raw file.
        prefs.setConnectTimeout("200")

        assertEquals("30", prefs.optConnectTimeout())
        assertEquals("30", context.getSharedPreferences("test-sp", Context.MODE_PRIVATE).getString("connectTimeout", null))
    }
}
