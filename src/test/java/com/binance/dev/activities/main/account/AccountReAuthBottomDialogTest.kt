/*
 * Checks that the re-authentication bottom sheet comes back after its host activity is saved and
 * destroyed: the sheet is shown under a tag, the activity's state goes into a Bundle, and a fresh
 * activity set up from that Bundle must again hold a fragment of that class under the same tag.
 */
package com.binance.dev.activities.main.account

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountReAuthBottomDialogTest {

    @Test
    fun sheetComesBackWhenTheScreenIsRestored() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        AccountReAuthBottomDialog("acc-7788") {}.show(host.get().supportFragmentManager, "AccountReAuthBottomDialogTag")
        // show() commits its fragment transaction asynchronously, so idling the main looper adds
        // the sheet before the state is saved.
        shadowOf(Looper.getMainLooper()).idle()
        val state = Bundle()
        host.saveInstanceState(state).pause().stop().destroy() // as a rotation or a restored process does
        val restored = Robolectric.buildActivity(FragmentActivity::class.java).setup(state).get()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the type under the tag is checked, not the account string or the callback passed
        // when the sheet was first shown.
        assertTrue(restored.supportFragmentManager.findFragmentByTag("AccountReAuthBottomDialogTag") is AccountReAuthBottomDialog)
    }
}
