/*
 * Follows a card signup link from the main screen to the waitlist screen and checks that it asks
 * for a state.
 */
package com.binance.card.internal.activity

import android.widget.TextView
import com.binance.card.internal.R
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.base.common.dispatchDeepLink
import com.binance.dev.kyc.KycTestBase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardSignupLinkTest : KycTestBase() {

    @Test
    fun signupLinkOpensTheWaitlistFromTheMainScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        "https://exchange.example/universal_JHHGDSKDJ/card/signup".dispatchDeepLink(main.get())
        // The intent the link started on the app is fed back to the main screen as a new intent.
        // The pause and resume let the main screen act on it.
        main.newIntent(shadowOf(app).nextStartedActivity).pause().resume()

        // Only an intent for JoinCardActivity is taken; any other started intent is read and
        // skipped.
        val open = await { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == JoinCardActivity::class.java.name } }
        val join = start(JoinCardActivity::class.java, open)
        // A subtitle starting "Pick your state" is what the screen shows when no state is known
        // for the user.
        await { join.findViewById<TextView>(R.id.tvSubTitle).text.toString().takeIf { it.startsWith("Pick your state") } }
    }
}
