/*
 * Binds and unbinds an authenticator second factor through the app's own screens against a stub
 * backend. Each test signs a user in through AppTestSupport, then walks the flow by building each
 * activity from the intent the previous screen started. The outcome is read from the backend's
 * stored secret for the user. The bind test reads the key the app shows, types it back and signs
 * with a code the backend derives from it. The unbind test binds on the backend directly and
 * enters through the account tab of the main screen.
 */
package com.binance.dev.activities.twofa.gauth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.binance.aquarius.http.SignatureUtils
import com.binance.dev.AppTestSupport
import com.binance.dev.R
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.activities.security.SecurityActivity
import com.binance.dev.activities.twofa.gauth.install.InstallGauthActivity
import com.binance.dev.activities.twofa.gauth.key.BackUpKeyActivity
import com.binance.dev.activities.twofa.gauth.key.EnterKeyActivity
import com.binance.dev.activities.twofa.gauth.submit.SubmitGauthActivity
import com.binance.dev.activities.twofa.gauth.tutorial.TutorialActivity
import com.binance.stub.backend.Backend
import com.components.basic.edittext.USWidgetEditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class GoogleAuthBindTest {
    private val backend = Backend().start()
    /**
     * Shared by both tests; each registers it on its own fresh backend.
     */
    private val email = "otp@example.org"

    @After
    fun tearDown() = backend.shutdown()

    /** Taps Next and opens the screen it starts. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        from.findViewById<View>(R.id.btnNext).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so each call to next
        // consumes exactly one started activity.
        val intent: Intent = shadowOf(from).nextStartedActivity
        // Fails with both class names if Next opened a different screen than the flow expects.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun installBackUpEnterKeyTutorialAndSubmitBindTheAuthenticator() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, email, SignatureUtils.md5WithSalt(email, "Password1"))

        val backUp = next(Robolectric.buildActivity(InstallGauthActivity::class.java).setup().get(), BackUpKeyActivity::class.java)
        // The key arrives asynchronously; the wait ends once the view holds 16 characters, the
        // length this test expects of the shown key.
        waitFor { backUp.findViewById<TextView>(R.id.tvKey).text.length == 16 }
        val secret = backUp.findViewById<TextView>(R.id.tvKey).text.toString()

        val enterKey = next(backUp, EnterKeyActivity::class.java)
        // The shown key is typed back in lower case, and Next must still lead to the tutorial.
        enterKey.findViewById<USWidgetEditText>(R.id.edtEnterKey).editText!!.setText(secret.lowercase())
        // Two Next taps in a row: from entering the key to the tutorial, then from the tutorial to
        // the submit screen.
        val submit = next(next(enterKey, TutorialActivity::class.java), SubmitGauthActivity::class.java)
        submit.findViewById<USWidgetEditText>(R.id.edtPassword).editText!!.setText("Password1")
        // The one-time code comes from the backend's totp over the same secret, so it matches what
        // the backend checks against.
        submit.findViewById<USWidgetEditText>(R.id.edtGoogleAuth).editText!!.setText(backend.totp(secret))
        submit.findViewById<View>(R.id.btnNext).performClick()

        // Binding is confirmed only on the backend side: its stored secret for the user must equal
        // the key the screen showed.
        waitFor { backend.googleAuthSecret(email) == secret }
    }

    @Test
    fun theAuthenticatorIsUnboundFromTheAccountTabWithItsCode() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, email, SignatureUtils.md5WithSalt(email, "Password1"))
        // Binding directly on the backend skips the bind screens; the returned secret is used to
        // compute the code for unbinding.
        val secret = backend.bindGoogleAuth(email)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.account
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the first frame attaches the tab
        waitFor { main.findViewById<TextView>(R.id.title)?.text.toString() == email } // the profile
        main.findViewById<View>(R.id.llSecurity).performClick()
        val security = Robolectric.buildActivity(SecurityActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The security screen loads its state asynchronously, and the authenticator row must read
        // ON before the row is tapped.
        waitFor { security.findViewById<TextView>(R.id.tvGoogleAuth).text == security.getString(R.string.ON) }

        security.findViewById<View>(R.id.llGoogleAuth).performClick()
        val unbind = Robolectric.buildActivity(UnBindGoogleAuthActivity::class.java, shadowOf(security).nextStartedActivity).setup().get()
        unbind.findViewById<USWidgetEditText>(R.id.edtPassword).editText!!.setText("Password1")
        unbind.findViewById<USWidgetEditText>(R.id.edtGoogleAuth).editText!!.setText(backend.totp(secret))
        unbind.findViewById<View>(R.id.btnSubmit).performClick()
        // Success means the backend no longer holds a secret for the user and the unbind screen
        // has closed itself.
        waitFor { backend.googleAuthSecret(email) == null && unbind.isFinishing }
    }
}
