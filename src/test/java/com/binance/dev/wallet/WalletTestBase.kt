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
import com.binance.dev.payment.activity.AddPaymentActivity
import com.binance.dev.wallet.choosecoin.ChooseFundsActivity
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

    /** The user passes the gates as a user does: a mobile bound (2FA on) and KYC done. */
    protected fun verified() {
        backend.bindMobile(email, "1", "5551234567")
        backend.passKyc(email)
    }

    protected lateinit var main: MainActivity

    /** A tab of the main screen, opened from the bottom bar. */
    private fun tab(id: Int, tag: String): View {
        main = start(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = id
        return await { main.supportFragmentManager.findFragmentByTag(tag)?.view }
    }

    protected fun walletTab() = tab(R.id.wallet, "WALLET")

    /** Wallet tab -> Deposit ([R.id.ll_in]) or Send ([R.id.ll_out]) -> the row of [asset] -> the screen its gates let open. */
    protected fun <A : Activity> fromWalletTab(button: Int, asset: String, cls: Class<A>): A {
        verified()
        walletTab().findViewById<View>(button).performClick()
        val coins = start(ChooseFundsActivity::class.java, started(ChooseFundsActivity::class.java)).findViewById<RecyclerView>(R.id.recyclerView)
        await { coins.laidOut().withText(asset) }.rowOf(coins).performClick()
        return start(cls, started(cls))
    }

    /** The Account tab's payment methods: the user's methods, then the add row. */
    protected fun accountPayMethods(): RecyclerView =
        tab(R.id.account, "ACCOUNT").findViewById<RecyclerView>(R.id.RvAddPayMethod).let { list -> await { list.laidOut().takeIf { it.childCount > 0 } } }

    /** Account tab -> the add row -> Add payment method -> the method titled [title]: the screen it starts for a result. */
    protected fun addPaymentMethod(title: String): Pair<AddPaymentActivity, Intent> {
        verified()
        val methods = accountPayMethods()
        methods.getChildAt(methods.childCount - 1).performClick()
        val add = start(AddPaymentActivity::class.java, started(AddPaymentActivity::class.java))
        val rows = add.findViewById<RecyclerView>(R.id.rv)
        await { rows.laidOut().withText(title) }.rowOf(rows).performClick()
        return add to add.awaitStarted().intent
    }

    /** The row of [list] this view sits in. */
    protected fun View.rowOf(list: RecyclerView): View = generateSequence(this) { it.parent as? View }.first { it.parent == list }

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
