/*
 * Runs account deactivation end to end. The test signs in, opens the account tab and sends the
 * deactivate deep link through MainActivity. It confirms in the dialog, then checks that the
 * backend marks the account deactivated and the stored token is empty. Finally it types the same
 * credentials into a new login screen and expects the deactivated-account dialog with no token
 * stored. useBackend and signIn run inside the test rather than in a setUp.
 */
package com.binance.dev.activities.deactivate

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.binance.aquarius.http.SignatureUtils
import com.binance.dev.AppTestSupport
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.R
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.base.common.dispatchDeepLink
import com.binance.dev.base.storage.token
import com.binance.stub.backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storage.prefs.SharedPreferenceManager
import java.time.Duration

/** Deactivation signs the user out: in its own class (own JVM), so the logout's work can't reach another test's session. */
@RunWith(RobolectricTestRunner::class)
class DeactivateActivityTest {
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun theDeactivateLinkDisablesTheAccountOnTheBackendAndSignsOut() {
        val email = "eve@example.com"
        AppTestSupport.useBackend(backend)
        // The backend stores the password already salted with the email. submitLogin later types
        // the plain password, which the login screen salts the same way before sending it.
        AppTestSupport.signIn(backend, email, SignatureUtils.md5WithSalt(email, "Password1"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.account
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the first frame attaches the tab
        // The account tab's title shows the signed-in email only once the profile has loaded from
        // the backend.
        waitFor { main.get().findViewById<TextView>(R.id.title)?.text.toString() == email } // the profile
        "https://exchange.example/universal_JHHGDSKDJ/account/security-disable".dispatchDeepLink(main.get())
        // The deep link only starts MainActivity again. Handing that intent back through
        // newIntent, pause and resume lets MainActivity route the link, and the routing starts
        // DeactivateActivity.
        main.newIntent(shadowOf(main.get()).nextStartedActivity).pause().resume()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(DeactivateActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(DeactivateActivity::class.java, intent).setup().get()
        page.findViewById<View>(R.id.disable_account).performClick()
        // The confirmation dialog appears asynchronously, so the test waits until its right button
        // can be found.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rightButton) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightButton).performClick() // Deactivate
        waitFor { page.isFinishing } // the logout it announces closes it
        assertTrue(backend.isDeactivated(email))
        // An empty stored token is how signed-out is checked.
        assertEquals("", SharedPreferenceManager.getInstance().token)

        val login = AppTestSupport.submitLogin(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), email, "Password1") // signing in again is refused
        // The dialog's tag is its class name, a hyphen and the message text.
        waitFor { login.supportFragmentManager.findFragmentByTag("BncCommonDialog-This account has been deactivated") != null }
        // Both values are compared in one pair: no token was stored, and the login screen stayed
        // open.
        assertEquals("" to false, SharedPreferenceManager.getInstance().token to login.isFinishing)
    }
}
