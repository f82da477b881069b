package com.binance.dev.activities.main.account

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.AppTestSupport
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.R
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.base.storage.token
import com.binance.stub.backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storage.prefs.SharedPreferenceManager
import java.time.Duration

/** The Account tab: profile, fee switch, sign out and removing a linked card. */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {
    private val backend = Backend().start()
    private val email = "eve@example.com"

    @Before
    fun setUp() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, email)
    }

    @After
    fun tearDown() = backend.shutdown()

    private fun accountTab(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().apply {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.account
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the first frame attaches the tab
        waitFor { findViewById<TextView>(R.id.title)?.text.toString() == email } // the profile
    }

    private fun press(v: View) = v.run { isPressed = true; performClick() }

    @Test
    fun profileIsShownAndTheFeeSwitchIsSaved() {
        val main = accountTab()
        press(main.findViewById<SwitchCompat>(R.id.poundAgeBnb))
        waitFor { backend.paysFeesInBnb(email) }
    }

    @Test
    fun signOutEndsTheSessionAndShowsTheGuideScreenOverTheHomeTab() {
        val main = accountTab()
        main.findViewById<View>(R.id.sign_out).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(GuideLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals("", SharedPreferenceManager.getInstance().token)
        assertEquals(R.id.index, main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    @Test
    fun aLinkedCardRemovedFromTheTabIsGoneOnTheBackend() {
        backend.addDebitCard(email, "Chase", "4111111111111111")
        val main = accountTab()
        val list = main.findViewById<RecyclerView>(R.id.RvAddPayMethod)
        waitFor { list.adapter?.itemCount == 2 } // the card and the add row
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rightButton) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightButton).performClick() // Delete
        waitFor { backend.payMethodsOf(email).isEmpty() }
    }
}
