/*
 * Shows the wire-deposit instructions passed in through the launching intent, and copies any row's
 * value to the clipboard when that row is tapped, then confirms with a snackbar. The base activity
 * takes its layout, toolbar flag and page name from the overrides. initView binds every view, sets
 * up the toolbar and registers the click handlers. initListeners then fills the text views from
 * the intent extras. That order matters: if initListeners ran before initView, the safe calls on
 * still-null views would skip every assignment and the screen would stay blank.
 */
package com.binance.dev.wallet.deposit

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.WireTemplateBean

class DepositWireDetailActivity : BaseAppActivity() {
    /**
     * Tappable rows, each paired with the TextView of the same name below; a row left null after
     * lookup simply gets no copy listener.
     */
    private var recipientNameLayout: LinearLayout? = null
    private var recipientAddressLayout: LinearLayout? = null
    private var routingNumberLayout: LinearLayout? = null
    private var accountNumberLayout: LinearLayout? = null
    private var bankNameLayout: LinearLayout? = null
    private var bankAddressLayout: LinearLayout? = null
    private var wireAmountLayout: LinearLayout? = null
    private var referenceCodeLayout: LinearLayout? = null

    private var navIcon2: ImageView? = null

    /**
     * Value views filled in initListeners; copy handlers read their text at tap time, so the
     * clipboard always gets what is currently shown.
     */
    private var recipientNameText: TextView? = null
    private var recipientAddressText: TextView? = null
    private var routingNumberText: TextView? = null
    private var accountNumberText: TextView? = null
    private var bankNameText: TextView? = null
    private var bankAddressText: TextView? = null
    private var wireAmountText: TextView? = null
    private var referenceCodeText: TextView? = null

    private var doneButton: Button? = null

    /**
     * Registers one copy handler per row; each falls back to an empty string when its TextView was
     * not found, so a clip is never built from null.
     */
    private fun initCopyListeners() {

        recipientNameLayout?.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is null; only the displayed text is placed on the clipboard.
            val clip = ClipData.newPlainText(null, recipientNameText?.text ?: "")
            clipboard.setPrimaryClip(clip)
            showSnackbar(findViewById(android.R.id.content), resources.getString(R.string.copy_successful))
        }

        recipientAddressLayout?.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, recipientAddressText?.text ?: "")
            clipboard.setPrimaryClip(clip)
            showSnackbar(findViewById(android.R.id.content), resources.getString(R.string.copy_successful))
        }

        routingNumberLayout?.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, routingNumberText?.text ?: "")
            clipboard.setPrimaryClip(clip)
            showSnackbar(findViewById(android.R.id.content), resources.getString(R.string.copy_successful))
        }

        accountNumberLayout?.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, accountNumberText?.text ?: "")
            clipboard.setPrimaryClip(clip)
            showSnackbar(findViewById(android.R.id.content), resources.getString(R.string.copy_successful))
        }

        bankNameLayout?.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, bankNameText?.text ?: "")
            clipboard.setPrimaryClip(clip)
            showSnackbar(findViewById(android.R.id.content), resources.getString(R.string.copy_successful))
        }

        bankAddressLayout?.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, bankAddressText?.text ?: "")
            clipboard.setPrimaryClip(clip)
            showSnackbar(findViewById(android.R.id.content), resources.getString(R.string.copy_successful))
        }

        wireAmountLayout?.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the full displayed text, including the " USD" suffix added in initListeners,
            // so an amount extra of "150" copies as "150 USD".
            clipboard.setText(wireAmountText?.text ?: "")
            showSnackbar(findViewById(android.R.id.content), resources.getString(R.string.copy_successful))
        }

        referenceCodeLayout?.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The reference code is copied exactly as shown, with the bean's reference value or
            // empty text if it was absent.
            clipboard.setText(referenceCodeText?.text ?: "")
            showSnackbar(findViewById(android.R.id.content), resources.getString(R.string.copy_successful))
        }
    }

    /**
     * Sets the screen title and makes the toolbar's navigation icon close the screen with
     * RESULT_OK and an empty Intent, the same result the done button returns.
     */
    private fun initToolbar2() {
        val title = getString(R.string.string_title_wire_deposit_details)

        setTitle(title)
        navIcon2?.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * Values handed to the base activity through the overrides below: page name, layout resource
     * and whether a toolbar is shown.
     */
    private var simpleName = DepositWireDetailActivity::class.java.simpleName
    @LayoutRes
    private var layoutResId = R.layout.activity_wire_deposit_detail
    private var showToolbar = true

    override fun hasToolbar() = showToolbar

    override fun getLayoutId(): Int = layoutResId

    override fun getPageName(): String = simpleName

    /**
     * Binds all views first, because initToolbar2 and initCopyListeners read these fields when
     * they register listeners; any listener set before binding would be lost.
     */
    override fun initView(savedInstanceState: Bundle?) {
        doneButton = findViewById(R.id.btnDone)
            recipientNameLayout = findViewById(R.id.layoutRecipientName)
            recipientAddressLayout = findViewById(R.id.layoutRecipientAddress)
            routingNumberLayout = findViewById(R.id.layoutRoutingNumber)
            accountNumberLayout = findViewById(R.id.layoutAccountNumber)
            bankNameLayout = findViewById(R.id.layoutBankName)
            bankAddressLayout = findViewById(R.id.layoutBankAddress)
            wireAmountLayout = findViewById(R.id.layoutWireAmount)
            referenceCodeLayout = findViewById(R.id.layoutReferenceCode)

        navIcon2 = findViewById(R.id.toolbar_nav_icon)

        recipientNameText = findViewById(R.id.tvRecipientName)
        recipientAddressText = findViewById(R.id.tvRecipientAddress)
        routingNumberText = findViewById(R.id.tvRoutingNumber)
        accountNumberText = findViewById(R.id.tvAccountNumber)
        bankNameText = findViewById(R.id.tvBankName)
        bankAddressText = findViewById(R.id.tvBankAddress)
        wireAmountText = findViewById(R.id.tvWireAmount)
        referenceCodeText = findViewById(R.id.tvReferenceCode)

        initToolbar2()
        initCopyListeners()

        // Done closes the screen with the same result as the navigation icon, so the caller cannot
        // tell which one was used.
        doneButton?.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // If the extra is missing, the bean is null and every bean-backed field below is set to
        // null, which shows as empty text.
        val wireTemplateBean: WireTemplateBean? = intent?.getParcelableExtra("KEY_EXTRA_DEPOSIT_WIRE_DETAIL")
        recipientNameText?.text = wireTemplateBean?.creditTo
        recipientAddressText?.text = wireTemplateBean?.address
        routingNumberText?.text = wireTemplateBean?.routingNumber
        accountNumberText?.text = wireTemplateBean?.accountNumber
        bankNameText?.text = wireTemplateBean?.depositoryBankName
        bankAddressText?.text = wireTemplateBean?.bankAddress
        // The amount comes from its own extra rather than the bean and defaults to "0", so a
        // missing amount displays "0 USD".
        wireAmountText?.text = "${intent?.getStringExtra("KEY_EXTRA_WIRE_AMOUNT") ?: "0"} USD"
        referenceCodeText?.text = wireTemplateBean?.reference
    }
}
