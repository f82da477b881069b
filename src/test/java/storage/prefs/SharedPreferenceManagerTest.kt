/*
 * Checks that SharedPreferenceManager instances opened on the same file name and mode share their
 * data: a string is written through the initialized singleton, then read and removed through a
 * separately constructed instance.
 */
package storage.prefs

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPreferenceManagerTest {

    @Test
    fun valueWrittenThroughOneInstanceIsReadByAnotherOnTheSameFile() {
        val app = RuntimeEnvironment.getApplication()
        SharedPreferenceManager.initialize(app, "widgets-sp", Context.MODE_PRIVATE)
        SharedPreferenceManager.getInstance().helper.putString("language", "en")

        val again = SharedPreferenceManager(app, "widgets-sp", Context.MODE_PRIVATE)
        assertEquals("en", again.helper.getString("language", null))
        assertTrue(again.helper.remove("language"))
        // The singleton no longer sees the key, so both instances read the same stored file.
        assertNull(SharedPreferenceManager.getInstance().helper.getString("language", null))
    }
}
