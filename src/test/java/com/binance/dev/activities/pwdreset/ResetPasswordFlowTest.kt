/*
 * Walks the forgotten-password flow across three screens, each built from the intent the previous
 * one started: the email form, the code screen fed the backend's last mailed code, and the reset
 * form. A first submit with differing passwords must leave the reset screen open and the stored
 * password unchanged. A second submit with matching passwords must finish the screen and change
 * the stored password.
 */
package com.binance.dev.activities.pwdreset

import android.view.View
import com.binance.dev.R
import com.binance.dev.AppTestSupport
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.activities.emailactivation.EmailVerifyActivity
import com.binance.dev.activities.pwdinvokereset.InvokeResetPasswordActivity
import com.binance.dev.base.widgets.digitinput.SplitEditTextView
import com.binance.stub.backend.Backend
import com.components.basic.edittext.USWidgetEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ResetPasswordFlowTest {
    private val backend = Backend().start()
    private val email = "forgot@example.org"

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Writes into the widget's inner EditText; editText!! throws if the widget has none.
     */
    private fun USWidgetEditText.type(text: String) = editText!!.setText(text)

    @Test
    fun forgotPasswordMailsACodeAndMismatchedPasswordsAreRefused() {
        AppTestSupport.useBackend(backend)
        // The backend keeps this value as given, which lets the later checks compare against the
        // literal.
        backend.registerUser(email, "old")
        val forgot = Robolectric.buildActivity(InvokeResetPasswordActivity::class.java).setup().get()
        forgot.findViewById<USWidgetEditText>(R.id.edtEmail).type(email)
        forgot.findViewById<View>(R.id.submit).performClick()

        waitFor { shadowOf(forgot).peekNextStartedActivity() != null }
        // The intent is not checked by class here; it is the one the forgot screen started after
        // submit.
        val verify = Robolectric.buildActivity(EmailVerifyActivity::class.java, shadowOf(forgot).nextStartedActivity).setup().get()
        // The whole code goes into the split input at once, and the screen moves on without a
        // separate submit.
        verify.findViewById<SplitEditTextView>(R.id.inputEditText).setText(backend.lastCode(email))
        waitFor { shadowOf(verify).peekNextStartedActivity() != null }

        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java, shadowOf(verify).nextStartedActivity).setup().get()
        reset.findViewById<USWidgetEditText>(R.id.edtPassword).type("Password9")
        reset.findViewById<USWidgetEditText>(R.id.edtRepeatPassword).type("Password8")
        reset.findViewById<View>(R.id.submit).performClick()
        waitFor { true }
        // The refused submit leaves the reset screen open.
        assertFalse(reset.isFinishing)
        assertEquals("old", backend.password(email))

        reset.findViewById<USWidgetEditText>(R.id.edtRepeatPassword).type("Password9")
        reset.findViewById<View>(R.id.submit).performClick()
        waitFor { reset.isFinishing }
        // Only inequality with the old value is checked, not the form in which the new password is
        // stored.
        assertNotEquals("old", backend.password(email))
    }
}
