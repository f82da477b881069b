/*
 * Tests the login screen against a backend holding one registered, verified user. Each sign-in
 * builds a fresh LoginActivity and submits the form through AppTestSupport. The cases cover
 * success from the guide, a refused password, an unverified email activated with the mailed code,
 * a device the backend wants confirmed, and a dialog requested while the screen is stopped.
 * Success is judged by a non-empty stored token, and refusal by a dialog whose tag carries the
 * message.
 */
package com.binance.dev.activities.login

import android.view.View
import com.binance.aquarius.http.SignatureUtils
import com.binance.dev.R
import com.binance.dev.AppTestSupport
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.activities.emailactivation.EmailVerifyActivity
import com.binance.dev.base.widgets.digitinput.SplitEditTextView
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.base.storage.token
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.prefs.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val backend = Backend().start()
    private val email = "ann@example.org"

    @Before
    fun setUp() {
        AppTestSupport.useBackend(backend)
        // The screen sends the password salted with the email, as the account stores it.
        backend.registerUser(email, SignatureUtils.md5WithSalt(email, "Password1"))
    }

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Every call builds a new LoginActivity, so each sign-in runs on a fresh screen.
     */
    private fun signIn(password: String, user: String = email) = AppTestSupport.submitLogin(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), user, password)

    @Test
    fun signInFromTheGuideOpensTheMainScreen() {
        val guide = Robolectric.buildActivity(GuideLoginActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.tvSignIn).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)

        signIn("Password1")

        // The main screen is started after the backend answers, so the test waits until a start is
        // queued and then pops it.
        waitFor { shadowOf(guide).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertEquals(true, SharedPreferenceManager.getInstance().token.isNotEmpty())
    }

    @Test
    fun messageThatCouldNotShowWhileTheScreenWasStoppedShowsOnceItIsBack() {
        // Pausing and stopping the screen saves its state, after which fragment transactions can
        // no longer be committed.
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().pause().stop()
        screen.get().showToast("Too many attempts") // the stopped screen's state is saved: no dialog can be added
        screen.restart().resume().get().showToast("Too many attempts")
        // Only the request made after the restart has to produce the dialog.
        waitFor { screen.get().supportFragmentManager.findFragmentByTag("BncCommonDialog-Too many attempts") != null }
    }

    @Test
    fun wrongPasswordIsRefused() {
        val login = signIn("Password2")
        waitFor { login.supportFragmentManager.findFragmentByTag("BncCommonDialog-Incorrect email or password") != null }
        // A wrong password stores no token.
        assertEquals("", SharedPreferenceManager.getInstance().token)
    }

    @Test
    fun unverifiedEmailIsActivatedWithTheMailedCode() {
        val bea = "bea@example.org"
        // This user exists on the backend but has no verified email, so signing in leads to
        // EmailVerifyActivity instead of a session.
        backend.registerUnverifiedUser(bea, SignatureUtils.md5WithSalt(bea, "Password1"))
        val login = signIn("Password1", bea)
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val verify = Robolectric.buildActivity(EmailVerifyActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        waitFor { backend.lastCode(bea) != null } // mailed as the screen opens
        // Entering the backend's latest code for the user completes the verification, and the
        // screen then finishes.
        verify.findViewById<SplitEditTextView>(R.id.inputEditText).setText(backend.lastCode(bea))
        waitFor { verify.isFinishing }

        // After activation, the same credentials now produce a session.
        signIn("Password1", bea)
        waitFor { SharedPreferenceManager.getInstance().token.isNotEmpty() }
    }

    @Test
    fun signInFromANewDeviceShowsTheNewDeviceScreen() {
        // With this set, the backend answers a login for the user by asking to confirm the device,
        // so no session is granted yet.
        backend.confirmNewDevices(email)
        val login = signIn("Password1")
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(LoginNewDeviceActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals("", SharedPreferenceManager.getInstance().token)
    }
}
