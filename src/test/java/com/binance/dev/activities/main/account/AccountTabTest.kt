/*
 * Drives the Account tab of the main screen, and the screens it opens, against a stub backend,
 * with each test starting signed in. Screens are started through start, which records their
 * controllers so that tearDown can destroy them newest first before the backend shuts down.
 * accountTab opens the tab and waits for the profile. opened consumes the next intent a screen
 * recorded and starts the screen it names. press marks a view pressed before clicking it. Outcomes
 * are checked on the backend's stored state or on what the screens show or start.
 */
package com.binance.dev.activities.main.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.AppTestSupport
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.R
import com.binance.dev.activities.about.AboutActivity
import com.binance.dev.activities.help.HelpSupportActivity
import com.binance.dev.hybrid.WebViewActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.settings.NotificationsActivity
import com.binance.dev.activities.settings.SettingsActivity
import com.binance.dev.base.storage.getDarkModeEnable
import com.binance.dev.base.storage.token
import com.binance.stub.backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storage.prefs.SharedPreferenceManager
import java.time.Duration

/** The Account tab (profile, fee switch) and the settings screens reached from it. */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {
    /**
     * Each test gets its own backend because JUnit creates a new test instance per test method;
     * tearDown shuts it down.
     */
    private val backend = Backend().start()
    private val email = "eve@example.com"

    @Before
    fun setUp() {
        // Runs before every test, so the app talks to this instance's backend and has a signed-in
        // session before any screen starts.
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, email)
    }

    /** Screens this test opened. A live one outlives the test in this JVM, and a later day/night switch remakes every
     *  live screen: one whose frame barrier went with the looper reset between tests then fails to remove it. */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * setup drives the controller through create, start and resume, and the controller is added to
     * started before the activity is returned.
     */
    private fun <T : Activity> start(c: ActivityController<T>): T = c.setup().also { started += it }.get()

    @After
    fun tearDown() {
        // Reversed so that later screens, which sit above earlier ones, are destroyed first: in
        // the settings test that order is Notifications, About, Settings, then Main.
        started.asReversed().forEach { it.pause().stop().destroy() }
        backend.shutdown()
    }

    private fun accountTab(): MainActivity = start(Robolectric.buildActivity(MainActivity::class.java)).apply {
        // Selecting the item switches tabs, but the tab's fragment only appears once the looper
        // runs, hence the timed idle below.
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.account
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the first frame attaches the tab
        waitFor { findViewById<TextView>(R.id.title)?.text.toString() == email } // the profile
    }

    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent from the shadow's queue, so successive calls on
        // the same screen must follow the order of the clicks that started them.
        val intent = shadowOf(from).nextStartedActivity
        // component!! throws if the intent names no explicit component, which fails the test
        // rather than starting some other class.
        assertEquals(type.name, intent.component!!.className)
        // Built from that very intent, so its extras reach the new screen, and routed through
        // start, so tearDown destroys it too.
        return start(Robolectric.buildActivity(type, intent))
    }

    /**
     * Setting isPressed first lets any listener that checks it treat the click as a user touch
     * rather than a programmatic change.
     */
    private fun press(v: View) = v.run { isPressed = true; performClick() }

    @Test
    fun profileIsShownAndTheFeeSwitchIsSaved() {
        val main = accountTab()
        press(main.findViewById<SwitchCompat>(R.id.poundAgeBnb))
        // Only the backend's stored flag is checked, so the switch must have sent the change
        // there.
        waitFor { backend.paysFeesInBnb(email) }
    }

    @Test
    fun settingsClearCacheDarkModeNotificationsAndAbout() {
        val main = accountTab()
        main.findViewById<View>(R.id.setting).performClick()
        val settings = opened(main, SettingsActivity::class.java)

        settings.findViewById<View>(R.id.rlCleanCache).performClick()
        // Looked up anew on each call, since it yields null until the tagged dialog fragment
        // exists and its dialog holds the button.
        val clear = { (settings.supportFragmentManager.findFragmentByTag("SETTINGS_DIALOG_TAG") as DialogFragment?)?.dialog?.findViewById<View>(R.id.rightButton) }
        waitFor { clear() != null } // this screen's own dialog
        clear()!!.performClick()
        // Clearing is confirmed through the size label, which must show the zero-size string
        // resource.
        assertEquals(settings.getString(R.string.zero_mb), settings.findViewById<TextView>(R.id.tvCacheSize).text)

        settings.findViewById<View>(R.id.rlAbout).performClick()
        val about = opened(settings, AboutActivity::class.java)
        assertTrue(about.findViewById<TextView>(R.id.versionCode).text.startsWith("Version"))

        settings.findViewById<View>(R.id.rlNotifications).performClick()
        val notifications = opened(settings, NotificationsActivity::class.java)
        val list = notifications.findViewById<RecyclerView>(R.id.notiRecyclerView)
        waitFor { list.adapter!!.itemCount == 3 }
        // Measuring and laying out gives the list its children; without this,
        // findViewHolderForAdapterPosition finds no holder and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        press(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.scNotifications)) // price alerts off
        waitFor { !backend.notificationOn(email, "PA") }
        // The other kind stays on, so the switch changed one setting, not all of them.
        assertTrue(backend.notificationOn(email, "AS"))

        press(settings.findViewById<SwitchCompat>(R.id.darkSkin)) // dark is the default: now light
        assertFalse(SharedPreferenceManager.getInstance().getDarkModeEnable())
        shadowOf(Looper.getMainLooper()).idle() // every live screen is made again in light mode
        // started[1] is the Settings controller, the second screen this test started after Main;
        // its switch must now read off.
        assertFalse(started[1].get().findViewById<SwitchCompat>(R.id.darkSkin).isChecked)
    }

    @Test
    fun signOutEndsTheSessionAndShowsTheGuideScreenOverTheHomeTab() {
        val main = accountTab()
        main.findViewById<View>(R.id.sign_out).performClick()
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(GuideLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Signing out empties the stored token.
        assertEquals("", SharedPreferenceManager.getInstance().token)
        // The navigation is back on the home item even though the guide screen was started on top
        // of it.
        assertEquals(R.id.index, main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    @Test
    fun aLinkedCardRemovedFromTheTabIsGoneOnTheBackend() {
        // Added before the tab starts, so the tab's first load already includes the card.
        backend.addDebitCard(email, "Chase", "4111111111111111")
        val main = accountTab()
        val list = main.findViewById<RecyclerView>(R.id.RvAddPayMethod)
        waitFor { list.adapter?.itemCount == 2 } // the card and the add row
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 0 is the card, with the add row after it; clicking the card brings up a dialog
        // whose right button deletes it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rightButton) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightButton).performClick() // Delete
        // The backend's list of payment methods for the user must end up empty.
        waitFor { backend.payMethodsOf(email).isEmpty() }
    }

    @Test
    fun helpRowsOpenTheirWebPagesAndFollowUsFallsBackToTheWebPage() {
        val main = accountTab()
        main.findViewById<View>(R.id.llSupport).performClick()
        val help = opened(main, HelpSupportActivity::class.java)
        // Each row is paired with the path it should append to the help-centre root; the FAQ row
        // appends nothing.
        for ((row, path) in listOf(R.id.llFAQ to "", R.id.llSubmitRequest to "/requests/new")) {
            help.findViewById<View>(row).performClick()
            // The page intent is read from the help screen, because that is the screen the rows
            // start from.
            val page = shadowOf(help).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals("https://support.exchange.example/hc/en-us$path", page.getStringExtra("bundle_url"))
        }
        main.findViewById<View>(R.id.followUs).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.llTwitter) != null }
        // The dialog is held in a variable so the test can later see it close after the row is
        // clicked.
        val follow = ShadowDialog.getLatestDialog()
        follow.findViewById<View>(R.id.llTwitter).performClick() // no app installed: its web page
        assertEquals("https://twitter.com/ExampleTrade", shadowOf(main).nextStartedActivity.dataString)
        // Choosing a row also dismisses the dialog.
        waitFor { !follow.isShowing }
    }
}
