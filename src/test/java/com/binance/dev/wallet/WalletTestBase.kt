package com.binance.dev.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.base.widgets.digitinput.SplitEditTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.binance.dev.payment.PaymentTestBase
import com.binance.dev.wallet.main.DepositSendCryptoActivity
import com.binance.dev.wallet.main.DepositSendFiatActivity
import org.robolectric.Shadows.shadowOf

/** The signed-in user of the payment tests, plus what the wallet screens are driven with: keypad, dialogs, 2FA. */
abstract class WalletTestBase : PaymentTestBase() {

    /** The deposit (2) or send (1) sheet of an asset, as DepositLauncher opens it once KYC allows. */
    protected fun <A : Activity> sheet(cls: Class<A>, asset: String, action: Int): A =
        start(cls, Intent(app, cls).putExtra("bundle_base_asset", asset).putExtra("bundle_action", action))

    protected fun fiat(action: Int) = sheet(DepositSendFiatActivity::class.java, "USD", action)
    protected fun crypto(asset: String, action: Int) = sheet(DepositSendCryptoActivity::class.java, asset, action)

    /** The Wallet tab of the main screen, opened from the bottom bar. */
    protected fun walletTab(): View {
        val main = start(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.wallet
        return await { main.supportFragmentManager.findFragmentByTag("WALLET")?.view }
    }

    /** The next screen of class [cls] the app started (earlier ones of other classes are passed over). */
    protected fun started(cls: Class<*>): Intent = await { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == cls.name } }

    /** The first view under this one showing [text]. */
    protected fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Lays [view] out on a phone-sized screen (vsync is paused, so no frame does it). */
    protected fun <V : View> V.laidOut(): V = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Taps [keys] on the screen's digit keypad ('<' deletes). */
    protected fun Activity.keypad(keys: String) {
        val pad = findViewById<RecyclerView>(R.id.recyclerViewNum).laidOut()
        keys.forEach { pad.getChildAt(when (it) { '.' -> 9; '0' -> 10; '<' -> 11; else -> it - '1' }).performClick() }
    }

    /** Taps a button that ignores a second tap within half a second. */
    protected fun Activity.tap(id: Int) {
        Thread.sleep(600)
        await { findViewById<View>(id) }.performClick()
    }

    protected fun Activity.text(id: Int): String = findViewById<TextView>(id)?.text?.toString().orEmpty()

    /** Lets the answers the screen asked for arrive. */
    protected fun settle() = repeat(3) { Thread.sleep(200); await<Boolean> { true } }

    /**
     * Waits, as the user does, until a screen change's slide has run out: the slide ends on the next frame's
     * pre-draw, which no paused-vsync frame gives, so it is given here.
     */
    protected fun Activity.endSlide() {
        var frames = 0
        await { true.takeIf { ++frames > 40 } }
        window.decorView.viewTreeObserver.dispatchOnPreDraw()
    }

    /** The dialog shown under [tag] by any fragment of the screen. */
    protected fun FragmentActivity.dialog(tag: String): View = await { find(supportFragmentManager, tag)?.view }

    private fun find(fm: FragmentManager, tag: String): Fragment? =
        fm.findFragmentByTag(tag) ?: fm.fragments.firstNotNullOfOrNull { find(it.childFragmentManager, tag) }

    /** Types the code texted to the user into the 2FA step. */
    protected fun Activity.enterTextedCode() {
        val code = await { backend.lastCode(email) }
        await { findViewById<SplitEditTextView>(R.id.inputEditText) }.setText(code)
    }
}
