/*
 * Walks through the crypto deposit and send screens as a user does. Deposit shows each network's
 * address, QR code and memo. Send moves through amount, address, confirmation and the texted code,
 * then ends on a pending, failed or follow-up screen. The amount is typed on the screen's keypad,
 * and the address is typed, scanned from a generated QR frame or picked from the whitelist.
 * Outcomes are checked against the stub backend's balances and recorded moves. sendTo takes the
 * amount screen to the confirmation, and tapEnd taps the icon at the end of an address field.
 */
package com.binance.dev.wallet.main

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.activities.qrscan.QrScanActivity
import com.binance.dev.wallet.R
import com.binance.dev.wallet.WalletTestBase
import com.binance.dev.wallet.balance.WalletDetailActivity
import com.binance.dev.wallet.deposit.SendCryptoResultFailedActivity
import com.binance.dev.wallet.deposit.SendCryptoResultPendingActivity
import com.binance.dev.wallet.withdrawal.WithdrawalConfirmActivity
import com.binance.hydrogen.qrcode.QRCodeCameraView
import com.components.basic.edittext.USWidgetEditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class DepositSendCryptoActivityTest : WalletTestBase() {

    @Test
    fun depositFromTheWalletTabShowsEachNetworksAddressWithQrAndMemo() {
        val screen = fromWalletTab(R.id.ll_in, "USDT", DepositSendCryptoActivity::class.java)
        val address = await { screen.text(R.id.walletAddress).takeIf { it.isNotEmpty() } }
        // A deposit address here is 0x followed by 40 lowercase hex digits.
        assertTrue(address, address.matches(Regex("0x[0-9a-f]{40}")))
        assertTrue((screen.findViewById<ImageView>(R.id.qrCode).drawable as BitmapDrawable).bitmap.width > 0)
        // Waiting on MemoDialog checks that the screen shows it.
        screen.dialog("MemoDialog")
        screen.click(R.id.walletAddressCopy)
        assertEquals(address, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        screen.click(R.id.resetAddress)
        // Resetting gives a new address, found by waiting until the shown text differs from the
        // first one.
        val reset = await { screen.text(R.id.walletAddress).takeIf { it != address } }
        assertTrue(reset.startsWith("0x"))

        screen.findViewById<RadioGroup>(R.id.titleRadioGroup).getChildAt(1).performClick() // the BEP2 network needs a memo
        await { screen.text(R.id.walletAddress).takeIf { it.startsWith("bnb1") } }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.memoContainer).visibility)
        assertTrue(screen.text(R.id.memo).isNotEmpty())
    }

    @Test
    fun sendFromTheWalletTabOverTheBalanceIsRefusedThenSentWithTheTextedAndMailedCodes() {
        backend.deposit(email, "BTC", "0.5")
        val screen = fromWalletTab(R.id.ll_out, "BTC", DepositSendCryptoActivity::class.java)
        settle()
        // keypad maps '1' to child 0, so this types an amount of 1 BTC, which is over the 0.5
        // balance; Next then shows MaxBncCommonDialog.
        screen.keypad("1")
        screen.tap(R.id.btn_next)
        screen.dialog("MaxBncCommonDialog")

        // '<' deletes the 1, then '.' (child 9) and '1' type 0.1, a send within the balance.
        screen.keypad("<.1")
        screen.sendTo("bc1q" + "9".repeat(38))
        // The receive amount is 0.0005 below the 0.1 sent.
        assertEquals("0.0995 BTC", screen.text(R.id.tv_receive))
        screen.tap(R.id.btn_send)
        screen.enterTextedCode()

        val pending = await { shadowOf(app).nextStartedActivity }
        assertEquals(SendCryptoResultPendingActivity::class.java.name, pending.component!!.className)
        // The free balance drops from 0.5 to 0.4 as soon as the send is pending.
        assertEquals(BigDecimal("0.4"), backend.freeBalance(email, "BTC").stripTrailingZeros())

        val confirm = start(WithdrawalConfirmActivity::class.java, Intent(app, WithdrawalConfirmActivity::class.java).putExtra("bundle_base_asset", "BTC"))
        val field = confirm.findViewById<USWidgetEditText>(R.id.edtVerificationCode).editText!!
        field.setText(backend.lastCode(email))
        field.onFocusChangeListener.onFocusChange(field, false) // the user leaves the field
        confirm.click(R.id.btnSubmit)
        assertEquals(WalletDetailActivity::class.java.name, await { shadowOf(app).nextStartedActivity }.component!!.className)
        assertEquals("0", backend.cryptoMovesOf(email).single()["status"])
    }

    /** Next from the amount, then [to] typed as the address and Next: the confirmation shows it. */
    private fun DepositSendCryptoActivity.sendTo(to: String) {
        tap(R.id.btn_next)
        await { findViewById<USWidgetEditText>(R.id.address_input) }.editText!!.setText(to)
        click(R.id.btn_next)
        await { text(R.id.tv_address).takeIf { it == to } }
    }

    @Test
    fun sendRefusedAfterTheCodeOpensTheFailureScreen() {
        backend.bindMobile(email, "1", "5551234567")
        backend.deposit(email, "BTC", "0.5")
        val screen = crypto("BTC", 1)
        settle()
        screen.keypad(".1")
        screen.sendTo("bc1q" + "9".repeat(38))
        screen.tap(R.id.btn_send)
        // Taking away 0.45 leaves 0.05, below the 0.1 being sent, so the send is refused once the
        // code arrives.
        backend.deposit(email, "BTC", "-0.45") // spent elsewhere before the code is typed
        screen.enterTextedCode()
        val failed = start(SendCryptoResultFailedActivity::class.java, started(SendCryptoResultFailedActivity::class.java))
        failed.click(R.id.tv_try) // back to the code
        // Try again closes only the failure screen, and the send screen stays open underneath it.
        assertTrue(failed.isFinishing && !screen.isFinishing)
    }

    @Test
    fun scannedAddressFillsTheAddressField() {
        backend.deposit(email, "BTC", "0.5")
        val screen = crypto("BTC", 1)
        settle()
        screen.keypad(".1")
        screen.tap(R.id.btn_next)
        val field = await { screen.findViewById<USWidgetEditText>(R.id.address_input) }
        screen.tapEnd(field)
        val started = screen.awaitStarted().intent
        assertEquals(QrScanActivity::class.java.name, started.component!!.className)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = start(QrScanActivity::class.java, started)
        val to = "bc1q" + "7".repeat(38)
        val qr = QRCodeWriter().encode(to, BarcodeFormat.QR_CODE, 240, 240)
        // Each byte is one pixel's luminance, with x = index % 240 and y = index / 240: dark
        // modules become 0, and light ones become -1, which is 0xFF as a byte.
        scan.findViewById<QRCodeCameraView>(R.id.qrdecoderview).decodeFrame(ByteArray(240 * 240) { if (qr[it % 240, it / 240]) 0 else -1 }, 240, 240)
        returnResult(screen, started, scan)
        assertEquals(to, field.getTextContent())
        screen.click(R.id.btn_next)
        await { screen.text(R.id.tv_address).takeIf { it == to } }
    }

    @Test
    fun whitelistedAddressIsPickedAndSentWithItsNetworkAndMemo() {
        backend.bindMobile(email, "1", "5551234567")
        backend.deposit(email, "USDT", "100")
        val to = "bnb1" + "8".repeat(38)
        backend.whitelistAddress(email, "USDT", "BNB", "Cold wallet", to, "4321")
        val screen = crypto("USDT", 1)
        settle()
        screen.keypad("25")
        screen.tap(R.id.btn_next)
        // Waits for both network buttons to exist before tapping the second.
        await { screen.findViewById<RadioGroup>(R.id.titleRadioGroup)?.takeIf { it.childCount == 2 } }.getChildAt(1).performClick() // BEP2
        screen.tapEnd(await { screen.findViewById<USWidgetEditText>(R.id.address_input) })
        // endSlide pumps 40 frames and then a pre-draw, so the screen change's slide ends and its
        // list can be tapped.
        screen.endSlide()
        // Row 0 is the one whitelisted address, and picking it fills both the address and the
        // memo.
        await { screen.findViewById<RecyclerView>(R.id.recycler_view)?.laidOut()?.getChildAt(0) }.performClick()
        await { screen.findViewById<USWidgetEditText>(R.id.address_input)?.takeIf { it.getTextContent() == to } }
        assertEquals("4321", screen.findViewById<USWidgetEditText>(R.id.memo_input).getTextContent())
        screen.click(R.id.btn_next)
        await { screen.text(R.id.tv_address).takeIf { it == to } }
        assertEquals("4321", screen.text(R.id.tv_memo))
        screen.tap(R.id.btn_send)
        screen.enterTextedCode()
        await { shadowOf(app).nextStartedActivity }
        val move = backend.cryptoMovesOf(email).single()
        // The recorded move carries the whitelisted address, its BNB network and its memo.
        assertEquals(listOf(to, "BNB", "4321"), listOf(move["address"], move["network"], move["memo"]))
    }

    /** Taps the scan icon at the end of an address field. */
    private fun android.app.Activity.tapEnd(field: USWidgetEditText) {
        // Lays out the whole window first, so the edit text has a real width to aim at.
        window.decorView.laidOut()
        val edit = field.editText!!
        // A down and then an up at x equal to the edit text's width (its right edge) and y 1 land
        // on the icon drawn at the field's end.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, edit.width.toFloat(), 1f, 0)) }
    }
}
