/*
 * Drives the login two-factor screen against a local stub backend under Robolectric. Each test
 * registers a user on the backend and binds a second factor, either a phone number or an
 * authenticator secret. It then submits the login form and builds the two-factor activity from the
 * intent the login screen started for a result. Valid codes are read back from the backend through
 * lastCode or totp, so no valid code is written into the tests. Outcomes are checked through the
 * activity result and the session token stored in SharedPreferenceManager.
 */
package com.binance.dev.activities.twofa

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.binance.aquarius.http.SignatureUtils
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.SplashActivity
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.activities.twofa.verify.LoginTwoFaActivity
import com.binance.dev.base.storage.token
import com.binance.dev.base.widgets.digitinput.SplitEditTextView
import com.binance.stub.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.prefs.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
class LoginTwoFaActivityTest {
    /**
     * Started at construction, so each test method gets its own running backend, because JUnit 4
     * makes a new instance per method; tearDown stops it.
     */
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun wrongSmsCodeIsShownThenTheRightOneSignsIn() {
        val email = "sms@example.org"
        AppTestSupport.useBackend(backend)
        // The backend keeps the md5WithSalt hash of the password, while the form below is given
        // the plain text.
        backend.registerUser(email, SignatureUtils.md5WithSalt(email, "Password1"))
        backend.bindMobile(email, "1", "5551234567")
        val login = AppTestSupport.submitLogin(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), email, "Password1")

        // Login runs asynchronously, so waitFor polls until the login screen has queued an
        // activity started for a result.
        waitFor { shadowOf(login).peekNextStartedActivityForResult() != null }
        val request = shadowOf(login).nextStartedActivityForResult.intent
        // Robolectric only records started activities, so the two-factor screen is built by hand
        // from the captured intent.
        val twoFa = Robolectric.buildActivity(LoginTwoFaActivity::class.java, request).setup().get()
        waitFor { backend.lastCode(email) != null } // the SMS step sends the code when it opens
        val code = backend.lastCode(email)!!
        val input = twoFa.findViewById<SplitEditTextView>(R.id.inputEditText)

        // Picks a wrong code that differs from the real one: if the sent code is 111111 it types
        // 222222, otherwise 111111. No button is pressed, so the full code alone must trigger the
        // check, which should show an error and leave the stored token empty.
        input.setText(if (code == "111111") "222222" else "111111")
        waitFor { twoFa.findViewById<TextView>(R.id.tvErrorMsg).text.isNotEmpty() }
        assertEquals("", SharedPreferenceManager.getInstance().token)

        // The correct code must finish the screen with RESULT_OK and a TWO_FA_LOGIN_RESULT extra
        // of true, and leave a non-empty token stored.
        input.setText(code)
        waitFor { twoFa.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(twoFa).resultCode)
        assertTrue(shadowOf(twoFa).resultIntent.getBooleanExtra("TWO_FA_LOGIN_RESULT", false))
        assertTrue(SharedPreferenceManager.getInstance().token.isNotEmpty())
    }

    @Test
    fun anAuthenticatorUserSignsInFromTheStartWithItsCode() {
        val app = RuntimeEnvironment.getApplication()
        val email = "otp@example.org"
        AppTestSupport.useBackend(backend)
        backend.registerUser(email, SignatureUtils.md5WithSalt(email, "Password1"))
        val secret = backend.bindGoogleAuth(email)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Each nextStartedActivity call pops the intent the previous screen started, so the chain
        // runs splash, then guide, then login, in order.
        val guide = Robolectric.buildActivity(GuideLoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        guide.findViewById<View>(R.id.tvSignIn).performClick()
        val login = AppTestSupport.submitLogin(Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get(), email, "Password1")

        // Unlike the SMS case, the wait checks that the queued intent targets LoginTwoFaActivity,
        // not merely that some activity was started.
        waitFor { shadowOf(login).peekNextStartedActivityForResult()?.intent?.component?.className == LoginTwoFaActivity::class.java.name }
        val request = shadowOf(login).nextStartedActivityForResult.intent
        val twoFa = Robolectric.buildActivity(LoginTwoFaActivity::class.java, request).setup().get()
        twoFa.findViewById<SplitEditTextView>(R.id.inputEditText).setText(backend.totp(secret))
        waitFor { twoFa.isFinishing }
        // The two-factor result is handed back to the login screen by hand; only after that is
        // MainActivity expected to start.
        shadowOf(login).receiveResult(request, shadowOf(twoFa).resultCode, shadowOf(twoFa).resultIntent)
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertTrue(SharedPreferenceManager.getInstance().token.isNotEmpty())
    }
}
