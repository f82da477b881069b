/*
 * Collects the first page of an international wire bank account: bank name, account number, SWIFT
 * code and a street, city, state, zip and country address. Country and, for the US, state are
 * picked in separate list screens, started only once the view model has delivered the lists.
 * initView wires the inputs and their checks, and initListeners fills the lists and the holder's
 * name. The Next button passes the entered values and both lists to the second step.
 * onActivityResult stores the picked codes, and on the second step's result it passes success or
 * error back to its own caller and closes.
 */
package com.binance.dev.payment.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.hybrid.WebViewActivity
import com.binance.dev.payment.R
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo
import com.binance.dev.payment.viewmodel2.PaymentOptionsViewModel
import com.binance.dev.payment.viewstate.IntWirePaymentViewState
import com.binance.launcher.sdk.pojo.CountryCode
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.edittext.USWidgetEditText

class AddInternationalWirePaymentActivity : BaseViewModelActivity<PaymentOptionsViewModel>() {
    override fun getViewModelClass(): Class<PaymentOptionsViewModel> =
        PaymentOptionsViewModel::class.java

    /**
     * View references stay null until initView looks them up; every later use goes through a safe
     * call.
     */
    private var bankNameTipsView: TextView? = null
    private var nextButton: TextView? = null
    private var bankNameInput: USWidgetEditText? = null
    private var bankAccountNumberInput: USWidgetEditText? = null
    private var swiftCodeInput: USWidgetEditText? = null
    private var streetInput: USWidgetEditText? = null
    private var cityInput: USWidgetEditText? = null
    private var zipCodeInput: USWidgetEditText? = null
    private var stateInput: USWidgetEditText? = null
    private var countryInput: USWidgetEditText? = null
    private var nameInput: USWidgetEditText? = null

    /**
     * Returned by getPageName, so the page name is the runtime simple class name.
     */
    private var screenName = javaClass.simpleName
    override fun getPageName() = screenName

    private var layoutResId = R.layout.activity_add_international_wire_payment
    override fun getLayoutId(): Int = layoutResId

    /**
     * Returned by hasToolbar; it stays true in this class.
     */
    private var backEnabled = true
    override fun hasToolbar(): Boolean = backEnabled

    /**
     * The three request codes tell onActivityResult which launched screen is returning: country
     * picker, state picker or the second step.
     */
    private val countryRequestCode: Int = 101
    private val stateRequestCode: Int = 102
    private val submitRequestCode: Int = 103
    /**
     * Codes returned by the pickers, as opposed to the display text shown in the inputs. They
     * start empty, so Next does nothing until a country has been picked.
     */
    private var countryCode: String? = ""
    private var stateCode: String? = ""
    /**
     * Filled by the view-model observer and reused as the same instances. They are handed to the
     * pickers and to the second step.
     */
    private val countryList: ArrayList<CountryCode> = ArrayList()
    private val usStateList: ArrayList<UsStatusInfo> = ArrayList()

    /**
     * The && chain stops at the first false result, so on one tap only fields up to the first
     * failure are checked. A field whose view was not found counts as valid.
     */
    private fun areAllFieldsValid(): Boolean {
        return (bankNameInput?.validateAndShowError() ?: true) &&
            (bankAccountNumberInput?.validateAndShowError() ?: true) &&
            (swiftCodeInput?.validateAndShowError() ?: true) &&
            (streetInput?.validateAndShowError() ?: true) &&
            (cityInput?.validateAndShowError() ?: true) &&
            (stateInput?.validateAndShowError() ?: true) &&
            (countryInput?.validateAndShowError() ?: true) &&
            (zipCodeInput?.validateAndShowError() ?: true)
    }

    /**
     * Passes only for non-blank text of exactly 8 or 11 characters. For example, "ABCDEFGH" (8)
     * and "ABCDEFGHXXX" (11) pass, while 9 or 10 characters fail, and so do eight spaces.
     */
    private fun isSwiftCodeFormatValid(): Boolean {
        val swiftCode = swiftCodeInput?.getTextContent()
        return swiftCode?.isNotBlank() == true && (swiftCode.length == 8 || swiftCode.length == 11)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(resources.getString(R.string.payment_add_int_wire_account))
        bankNameTipsView = findViewById(R.id.tvBankNameTips)
        nextButton = findViewById(R.id.next)
        bankNameInput = findViewById(R.id.etBankName)
        bankAccountNumberInput = findViewById(R.id.etBankAccountNumber)
        swiftCodeInput = findViewById(R.id.etSwiftCode)
        streetInput = findViewById(R.id.etStreet)
        cityInput = findViewById(R.id.etCity)
        zipCodeInput = findViewById(R.id.etZipCode)
        stateInput = findViewById(R.id.etState)
        countryInput = findViewById(R.id.etCountry)
        nameInput = findViewById(R.id.tvName)

        // 富文本
        val inputText = getString(R.string.payment_add_wire_account_tips)
        val inputTarget = getString(R.string.payment_add_wire_account_link_target)
        // The search is case-sensitive. If the target phrase is not inside the tips text, the span
        // setup is skipped and the view keeps its layout text.
        val startIndex = inputText.indexOf(inputTarget, 0, false)
        if (startIndex >= 0) {
            val spannable = SpannableStringBuilder(inputText)
            // The click span and the color span cover the same range, so only the target phrase is
            // colored and clickable.
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val title = resources.getString(R.string.submit_request)
                        val intent =
                            Intent(this@AddInternationalWirePaymentActivity, WebViewActivity::class.java)
                        intent.putExtra("bundle_title", title)
                        intent.putExtra("bundle_url", "https://support.exchange.example/hc/en-us/requests/new")
                        ActivityUtils.startIntent(this@AddInternationalWirePaymentActivity, intent)
                    }
                },
                startIndex,
                startIndex + inputTarget.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow)),
                startIndex,
                startIndex + inputTarget.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
            bankNameTipsView?.movementMethod = LinkMovementMethod.getInstance()
            bankNameTipsView?.text = spannable
        }

        // 下一页
        nextButton?.setOnClickListener {
            if (areAllFieldsValid()) {
                val bankName = bankNameInput?.getTextContent()
                val bankAccountNumber = bankAccountNumberInput?.getTextContent()
                val swiftCode = swiftCodeInput?.getTextContent()
                val street = streetInput?.getTextContent()
                val city = cityInput?.getTextContent()
                // For the US the state comes from the picker's code; elsewhere it is the typed
                // text.
                val state = if (countryCode == "US") {
                    stateCode
                } else {
                    stateInput?.getTextContent()
                }
                val zipCode = zipCodeInput?.getTextContent()
                // Even after the field checks pass, a missing country code or state makes the tap
                // do nothing, with no message.
                if (!countryCode.isNullOrEmpty() && !state.isNullOrEmpty()) {
                    val intent = Intent(this, AddInternationalWirePaymentStepSecondActivity::class.java)
                    // The lists are forwarded so the second step has them without loading them
                    // again.
                    intent.putParcelableArrayListExtra("bundle_array", countryList)
                    intent.putParcelableArrayListExtra("bundle_data", usStateList)
                    intent.putExtra("bankName", bankName)
                    intent.putExtra("bankAccountNumber", bankAccountNumber)
                    intent.putExtra("swiftCode", swiftCode)
                    intent.putExtra("street", street)
                    intent.putExtra("city", city)
                    intent.putExtra("state", state)
                    intent.putExtra("country", countryCode)
                    intent.putExtra("postalCode", zipCode)
                    // The outcome comes back in onActivityResult under submitRequestCode.
                    startActivityForResult(
                        intent, submitRequestCode
                    )
                }
            }
        }

        // 输入框验证
        bankNameInput?.setListener {
            // Each input's onValidate feeds areAllFieldsValid, and its onErrorMessage supplies the
            // text shown when that check fails.
            onValidate { bankNameInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { getString(R.string.payment_enter_blank_tips) }
        }
        bankAccountNumberInput?.setListener {
            onValidate { bankAccountNumberInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { getString(R.string.payment_enter_blank_tips) }
        }

        streetInput?.setListener {
            onValidate { streetInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { getString(R.string.payment_enter_street_tips) }
        }

        cityInput?.setListener {
            onValidate { cityInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { getString(R.string.payment_enter_city_tips) }
        }

        stateInput?.setListener {
            onValidate { stateInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { getString(R.string.payment_enter_region_tips) }
            // Tapping opens the state picker only once the observer has delivered states; before
            // that the tap does nothing.
            onClick {
                if (usStateList.isNotEmpty()) {
                    val intent = Intent(this@AddInternationalWirePaymentActivity, UsStateActivity::class.java)
                    intent.putParcelableArrayListExtra("bundle_array", usStateList)
                    this@AddInternationalWirePaymentActivity.startActivityForResult(
                        intent, stateRequestCode
                    )
                }
            }
        }

        countryInput?.setListener {
            onValidate { countryInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { getString(R.string.payment_enter_country_tips) }
            // Same guard for the country picker: it is ignored until countryList has been filled.
            onClick {
                if (countryList.isNotEmpty()) {
                    val intent = Intent(this@AddInternationalWirePaymentActivity, RegionSelectActivity::class.java)
                    intent.putParcelableArrayListExtra(
                        "bundle_array",
                        countryList
                    )
                    this@AddInternationalWirePaymentActivity.startActivityForResult(
                        intent, countryRequestCode
                    )
                }
            }
        }

        zipCodeInput?.setListener {
            onValidate { zipCodeInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { getString(R.string.payment_enter_zip_tips) }
        }

        swiftCodeInput?.setListener {
            onValidate { isSwiftCodeFormatValid() }
            // A blank entry gets the generic blank message; anything else that fails the format
            // check gets the SWIFT format message.
            onErrorMessage {
                if (swiftCodeInput?.getTextContent()
                        .isNullOrBlank()
                ) getString(R.string.payment_enter_blank_tips) else getString(
                    R.string.payment_enter_swift_code_tips
                )
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch first matches the request code and then the result code. A result without a
        // "bundle_data" string is ignored.
        if (requestCode == countryRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getStringExtra("bundle_data") != null) {
                // "bundle_data" holds the code, and "EN" the name shown in the input.
                countryCode = data.getStringExtra("bundle_data")
                val en = data.getStringExtra("EN")
                if (null != en) countryInput?.setText(en)

                // US states are picked from a list, other regions are typed in
                if (countryCode == "US") {
                    stateInput?.setText("")
                    stateInput?.setOnlyImgAction()
                } else {
                    stateInput?.setNormalMode()
                }
            }
        } else if (requestCode == stateRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getStringExtra("bundle_data") != null) {
                // Only the code is kept for submission; the input shows the returned name.
                stateCode = data.getStringExtra("bundle_data")
                val en = data.getStringExtra("EN")
                if (null != en) stateInput?.setText(en)
            }
        } else if (requestCode == submitRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getStringExtra("bundle_data") != null) {
                // Any value other than "success" is passed back to the caller as "error". Both
                // outcomes return RESULT_OK and close this screen.
                if (data.getStringExtra("bundle_data") == "success") {
                    //后跳转
                    val intent = Intent()
                    intent.putExtra("bundle_data", "success")
                    intent.putExtra("bundle_id", data.getStringExtra("bundle_id"))
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    val intent = Intent()
                    intent.putExtra("bundle_data", "error")
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        } else if (requestCode == submitRequestCode && resultCode == Activity.RESULT_CANCELED) {
            // A cancel from the second step closes this screen only when it carries no
            // "bundle_data"; otherwise the user stays on this page.
            if (data?.getStringExtra("bundle_data") == null) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Every state update rebuilds the holder's name and refreshes both picker lists.
        viewModel.getCombinedState().observe(this, object : Observer<IntWirePaymentViewState> {
            override fun onChanged(state: IntWirePaymentViewState) {
                val entity = state.baseInfo
                // Middle and last names are appended with a space only when present. For example,
                // "Ann", "" and "Lee" give "Ann Lee".
                var name = entity?.getFirstName()
                if (!entity?.getMiddleName().isNullOrEmpty()) name = "$name " + entity?.getMiddleName()
                if (!entity?.getLastName().isNullOrEmpty()) name = "$name " + entity?.getLastName()
                nameInput?.editText?.setText(name)
                // The list contents are replaced only when they differ. This keeps the same
                // ArrayList instances that the pickers and the second step receive.
                if (countryList != state.countryCodes) {
                    countryList.clear()
                    countryList.addAll(state.countryCodes)
                }
                if (usStateList != state.statesInfo) {
                    usStateList.clear()
                    usStateList.addAll(state.statesInfo)
                }
            }
        })
        // Each `?: return` ends the method, so one missing edit text also leaves every later input
        // without its focus listener. The order of these blocks therefore matters.
        val bankNameEditText = bankNameInput?.editText ?: return
        // Focus changes are passed on to the wrapping widget's onFocusChanged.
        addFocusChangeListener(bankNameEditText) {
            bankNameInput?.onFocusChanged(it)
        }
        val bankAccountNumberEditText = bankAccountNumberInput?.editText ?: return
        addFocusChangeListener(bankAccountNumberEditText) {
            bankAccountNumberInput?.onFocusChanged(it)
        }
        val swiftCodeEditText = swiftCodeInput?.editText ?: return
        addFocusChangeListener(swiftCodeEditText) {
            swiftCodeInput?.onFocusChanged(it)
        }
        val streetEditText = streetInput?.editText ?: return
        addFocusChangeListener(streetEditText) {
            streetInput?.onFocusChanged(it)
        }
        val cityEditText = cityInput?.editText ?: return
        addFocusChangeListener(cityEditText) {
            cityInput?.onFocusChanged(it)
        }
        val stateEditText = stateInput?.editText ?: return
        addFocusChangeListener(stateEditText) {
            stateInput?.onFocusChanged(it)
        }
        val countryEditText = countryInput?.editText ?: return
        addFocusChangeListener(countryEditText) {
            countryInput?.onFocusChanged(it)
        }
        val zipCodeEditText = zipCodeInput?.editText ?: return
        addFocusChangeListener(zipCodeEditText) {
            zipCodeInput?.onFocusChanged(it)
        }
    }
}
