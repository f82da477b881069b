/*
 * Checks the global DataCentral registry against one tagged live-data source. It must create the
 * source once and return the same instance on later lookups. clearIfEmpty loads the source, and
 * the source must be findable by its tag. Clearing by that tag must empty it again. Each step that
 * publishes is followed by idling the main looper before the value is read.
 */
package com.binance.datacentral

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataCentralTest {

    /**
     * The tag is added when the source is created, so the source can be found and cleared by that
     * tag.
     */
    class SessionLiveData : TaggedLiveData<String>() {
        init {
            addTag("needClearWhenLogout")
        }

        /**
         * Starting the source publishes "user-1".
         */
        override fun onStart() = publish("user-1")

        /**
         * The source counts as empty only while it holds no value.
         */
        override fun isEmpty() = value == null
    }

    @Test
    fun createsFindsByTagAndClearsALiveSource() {
        // DataCentral is process-wide, so it is cleared first to get rid of sources left over from
        // other tests.
        DataCentral.clear()
        // Lookup alone does not create a source; it answers null until getOrCreate is called.
        assertNull(DataCentral[SessionLiveData::class.java])
        val data = DataCentral.instance.getOrCreate(SessionLiveData::class.java)!!
        // Both ways of calling getOrCreate return the one instance.
        assertSame(data, DataCentral.getOrCreate<SessionLiveData>())

        // An empty source is loaded on clearIfEmpty.
        DataCentral.clearIfEmpty(SessionLiveData::class.java)
        // The published value is only seen after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("user-1", data.value)

        assertEquals(listOf(data), DataCentral.findByTag("needClearWhenLogout").toList())
        assertTrue(DataCentral.findByTag("other").isEmpty())
        // Adding a tag the source already has returns false.
        assertEquals(false, data.addTag("needClearWhenLogout"))

        DataCentral.clearByTag("needClearWhenLogout")
        // After clearing by tag, the value is null once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(data.value)
    }
}
