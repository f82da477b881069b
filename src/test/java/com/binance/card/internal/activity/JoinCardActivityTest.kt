/*
 * Opens the card waitlist through its navigator for a user with no known state. The test then
 * confirms the state picker without choosing anything and checks that the screen shows success and
 * that the backend stored "CA" for the user.
 */
package com.binance.card.internal.activity

import android.widget.TextView
import com.binance.card.api.CardJoinNavigator
import com.binance.card.internal.R
import com.binance.card.internal.dialog.CardStateSelectBottomDialog
import com.binance.dev.kyc.KycTestBase
import module.core.service.api.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JoinCardActivityTest : KycTestBase() {

    @Test
    fun userWithoutAKnownStatePicksOneAndJoinsTheWaitlist() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // The second argument is null here.
        ServiceLocator.getService(CardJoinNavigator::class.java).openJoinCard(host, null)
        val join = start(JoinCardActivity::class.java, shadowOf(host).nextStartedActivity)
        await { join.findViewById<TextView>(R.id.tvSubTitle).text.toString().takeIf { it.startsWith("Pick your state") } }

        // With no known state, Join opens the state picker instead of joining at once.
        join.click(R.id.btnJoin)
        val picker = await { join.supportFragmentManager.fragments.filterIsInstance<CardStateSelectBottomDialog>().firstOrNull()?.view }
        // Nothing is stored for the user before the picker is confirmed.
        assertNull(backend.cardWaitlistStateOf(email))
        // Confirm is tapped without a choice, so whatever state the picker starts on is sent.
        picker.findViewById<android.view.View>(R.id.btnConfirm).performClick()

        // ifEmpty turns an empty title into null, so the block answers only once the success text
        // is set.
        assertEquals("You're on the list", await { join.findViewById<TextView>(R.id.tvTitleSuccess).text.toString().ifEmpty { null } })
        // The picker starts on "CA", and that is what the backend stored.
        assertEquals("CA", backend.cardWaitlistStateOf(email))
    }
}
