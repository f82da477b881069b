/*
 * Covers sign-up. The first test fills the register form, follows the started intent into the
 * email code screen and enters the code the stub backend recorded. It then expects the KYC hub to
 * open with a token stored. The second test checks that closing the register screen while it is
 * the task root starts the guide screen as it finishes.
 */
package com.binance.dev.activities.register

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.binance.dev.R
import com.binance.dev.AppTestSupport
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.activities.emailactivation.EmailVerifyActivity
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.base.storage.token
import com.binance.dev.base.widgets.digitinput.SplitEditTextView
import com.binance.stub.backend.Backend
import com.components.basic.edittext.USWidgetEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.prefs.SharedPreferenceManager
import com.binance.dev.kyc.UserKYCTransitionActivity

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun registerThenTheMailedCodeSignsIn() {
        AppTestSupport.useBackend(backend)
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Text goes into each widget's inner EditText.
        register.findViewById<USWidgetEditText>(R.id.edtEmail).editText!!.setText("new@example.org")
        register.findViewById<USWidgetEditText>(R.id.edtPassword).editText!!.setText("Password1")
        // The box is marked pressed before it is checked, so code that reads isPressed sees a user
        // action.
        register.findViewById<AppCompatCheckBox>(R.id.checkBoxTerms).apply { isPressed = true; isChecked = true }
        register.findViewById<View>(R.id.register).performClick()

        // peekNextStartedActivity leaves the intent queued, so the next line can take it.
        waitFor { shadowOf(register).peekNextStartedActivity() != null }
        val verify = shadowOf(register).nextStartedActivity
        assertEquals(EmailVerifyActivity::class.java.name, verify.component!!.className)
        // This is the code the backend recorded for the address; !! fails the test if none was
        // mailed.
        val code = backend.lastCode("new@example.org")!!

        // Built from the intent the register screen started, so any extras it carries reach the
        // code screen.
        val screen = Robolectric.buildActivity(EmailVerifyActivity::class.java, verify).setup().get()
        // The full code is set at once with no submit click after it, so the screen must react to
        // the entry itself.
        screen.findViewById<SplitEditTextView>(R.id.inputEditText).setText(code)

        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        // a new account goes on to the KYC hub
        assertEquals(UserKYCTransitionActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // A non-empty stored token shows that the session was saved.
        assertTrue(SharedPreferenceManager.getInstance().token.isNotEmpty())
    }

    @Test
    fun closingTheScreenAtTheTaskRootOpensTheGuideAndCloses() {
        AppTestSupport.useBackend(backend)
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        shadowOf(register).setIsTaskRoot(true) // opened by a link, with nothing under it
        register.finish() // the close button
        // finish() alone is expected to start the guide, since the shadow now reports the screen
        // as the task root.
        assertEquals(GuideLoginActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
        assertTrue(register.isFinishing)
    }
}
