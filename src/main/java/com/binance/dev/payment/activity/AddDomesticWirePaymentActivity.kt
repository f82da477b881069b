/*
 * Collects a domestic wire bank account (account number, routing number and address) and sends it
 * to `BankAccountViewModel.submitBankAccount`. `initView` binds the views, turns part of the tips
 * text into a help link, and attaches validators and the submit handler. `initListeners` observes
 * the view model: state data fills the holder name and the US state list, and events swap a
 * full-screen result fragment into `resultContainer`. The state field opens `UsStateActivity` with
 * that list, and the chosen code returns through `onActivityResult` into `selectedStateCode`,
 * which the submit handler needs before it will submit. `initListeners` reads the input fields
 * that `initView` assigns.
 */
package com.binance.dev.payment.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.dialog.ResultFullScreenFragment
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.hybrid.WebViewActivity
import com.binance.dev.payment.R
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo
import com.binance.dev.payment.viewmodel2.BankAccountViewModel
import com.binance.dev.payment.viewmodel2.BankAccountViewModel.ErrorTipsEvent
import com.binance.dev.payment.viewmodel2.BankAccountViewModel.PayMethodEvent
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.edittext.USWidgetEditText

class AddDomesticWirePaymentActivity : BaseViewModelActivity<BankAccountViewModel>() {
    /**
     * Override functions.
     */
    override fun getViewModelClass(): Class<BankAccountViewModel> {
        return BankAccountViewModel::class.java
    }

    /**
     * Members.
     */
    private var bankNameTipsView: TextView? = null
    private var submitButton: TextView? = null
    private var bankAccountNumberInput: USWidgetEditText? = null
    private var routingNumberInput: USWidgetEditText? = null
    private var streetInput: USWidgetEditText? = null
    private var cityInput: USWidgetEditText? = null
    private var zipCodeInput: USWidgetEditText? = null
    private var stateInput: USWidgetEditText? = null
    private var nameInput: USWidgetEditText? = null
    private var resultContainer: FrameLayout? = null
    /**
     * Runtime class name, returned as the page name.
     */
    private var simpleName: String = this.javaClass.simpleName
    private var layoutId: Int = R.layout.activity_add_domestic_wire_payment
    private var backEnabled: Boolean = true
    /**
     * Starts `UsStateActivity` and is matched in `onActivityResult`; the parameter there shadows
     * it, hence `this.requestCode`.
     */
    private val requestCode = 102
    /**
     * Assigned only here, so the submit handler always takes the US branch and uses
     * `selectedStateCode` rather than the typed state text.
     */
    private var countryCode: String = "US"
    /**
     * Starts empty, and the submit check rejects an empty state, so nothing is submitted until a
     * state has been picked in `UsStateActivity`.
     */
    private var selectedStateCode: String? = ""
    /**
     * Filled from the view model's state data; the state picker opens only when this list is
     * non-empty.
     */
    private val usStatusList = ArrayList<UsStatusInfo>()

    override fun hasToolbar(): Boolean {
        return backEnabled
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getPageName(): String {
        return simpleName
    }

    /**
     * `&&` short-circuits, so validation stops at the first invalid field and only that field
     * shows its error. An input that was not found counts as valid. `nameInput` is not checked.
     */
    private fun hasAllRequiredFields(): Boolean {
        return (bankAccountNumberInput?.validateAndShowError() ?: true)
            && (routingNumberInput?.validateAndShowError() ?: true)
            && (stateInput?.validateAndShowError() ?: true)
            && (cityInput?.validateAndShowError() ?: true)
            && (zipCodeInput?.validateAndShowError() ?: true)
            && (streetInput?.validateAndShowError() ?: true)
    }

    private fun showResultContainer() {
        resultContainer?.isVisible = true
    }

    /**
     * Accepts 4 to 17 characters: "123" fails, a 17-digit number passes and an 18-digit one fails.
     * Null or blank text also fails.
     */
    private fun isAccountNumberLengthValid(): Boolean {
        val accountNumber = bankAccountNumberInput?.getTextContent()
        return !(accountNumber.isNullOrBlank() || accountNumber.length !in 4..17)
    }

    /**
     * Only exactly 9 characters pass, so "12345678" fails and "123456789" passes.
     */
    private fun isRoutingLengthValid(): Boolean {
        val routingNumber = routingNumberInput?.getTextContent()
        return !(routingNumber.isNullOrBlank() || routingNumber.length != 9)
    }

    /**
     * While a result screen is showing, back is ignored, so the page can only be left through the
     * result fragment's buttons.
     */
    override fun onBackPressed() {
        if (resultContainer?.visibility == View.VISIBLE) {
            return
        }
        super.onBackPressed()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        bankNameTipsView = findViewById(R.id.tvBankNameTips)
        submitButton = findViewById(R.id.submit)
        bankAccountNumberInput = findViewById(R.id.etBankAccountNumber)
        routingNumberInput = findViewById(R.id.etRoutingNumber)
        streetInput = findViewById(R.id.etStreet)
        cityInput = findViewById(R.id.etCity)
        zipCodeInput = findViewById(R.id.etZipCode)
        stateInput = findViewById(R.id.etState)
        nameInput = findViewById(R.id.tvName)
        resultContainer = findViewById(R.id.resultContainer)

        setToolbarTitle(resources.getString(R.string.payment_add_wire_account))

        // Add click listener to an specific text shows
        val finalText = getString(R.string.payment_add_wire_account_tips)
        val linkTarget = getString(R.string.payment_add_wire_account_link_target)
        var startIndex = finalText.indexOf(linkTarget)

        // indexOf returns -1 when the link text is absent, and that fails this check. In that case
        // the tips view keeps its layout text with no link.
        if (startIndex >= 0) {
            val spannableString = SpannableStringBuilder(finalText)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val title = resources.getString(R.string.submit_request)
                    val intent = Intent(this@AddDomesticWirePaymentActivity, WebViewActivity::class.java)
                    intent.putExtra("bundle_title", title)
                    intent.putExtra("bundle_url", "https://help-desk.example/hc/en-us/requests/new")
                    ActivityUtils.startIntent(this@AddDomesticWirePaymentActivity, intent)
                }
            }

            // The span covers the link text inside the tips: for "Contact us here" with target
            // "here", `startIndex` is 11 and the span runs from 11 to 15. The click opens
            // `WebViewActivity` with a title and URL in the extras.
            spannableString.setSpan(clickableSpan, startIndex, startIndex + linkTarget.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow)), startIndex, startIndex + linkTarget.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // A `ClickableSpan` receives no taps unless the `TextView` uses `LinkMovementMethod`.
            bankNameTipsView?.movementMethod = LinkMovementMethod.getInstance()
            bankNameTipsView?.setText(spannableString)
        }

        submitButton?.setOnClickListener {
            if (hasAllRequiredFields()) {
                val accountNumber = bankAccountNumberInput?.getTextContent()
                val routingNumber = routingNumberInput?.getTextContent()
                val street = streetInput?.getTextContent()
                val city = cityInput?.getTextContent()
                // Outside the US the typed state text would be sent; for the US it is the code
                // returned by the picker, not the displayed name.
                val state = if (countryCode == "US") selectedStateCode else stateInput?.getTextContent()
                val zipCode = zipCodeInput?.getTextContent()

                // Covers the picker never having returned a code: `selectedStateCode` is then
                // still empty and the tap does nothing.
                if (countryCode.isNotEmpty() && !state.isNullOrEmpty()) {
                    // Null field texts become empty strings, and the fourth argument is always an
                    // empty string.
                    viewModel.submitBankAccount(routingNumber ?: "", accountNumber ?: "", street ?: "", "", city ?: "", countryCode, state, zipCode ?: "")
                }
            }
        }

        // Tapping the state field opens the picker with the current state list; its validator only
        // checks that the displayed name is not blank.
        stateInput?.setListener {
            onValidate { -> stateInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { -> getString(R.string.payment_enter_region_tips) }
            onClick {
                if (usStatusList.isNotEmpty()) {
                    val intent = Intent(this@AddDomesticWirePaymentActivity, UsStateActivity::class.java)
                    intent.putParcelableArrayListExtra("bundle_array", usStatusList)
                    startActivityForResult(intent, requestCode)
                }
            }
        }

        zipCodeInput?.setListener {
            onValidate { -> zipCodeInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { -> getString(R.string.payment_enter_zip_tips) }
        }

        streetInput?.setListener {
            onValidate { -> streetInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { -> getString(R.string.payment_enter_street_tips) }
        }

        cityInput?.setListener {
            onValidate { -> cityInput?.getTextContent()?.isNotBlank() ?: false }
            onErrorMessage { -> getString(R.string.payment_enter_city_tips) }
        }

        bankAccountNumberInput?.setListener {
            onValidate { -> isAccountNumberLengthValid() }
            // An empty field gets the "enter a number" message, while non-empty text with the
            // wrong length gets the length-rule message.
            onErrorMessage { ->
                return@onErrorMessage if (bankAccountNumberInput?.getTextContent().isNullOrBlank()) {
                    getString(R.string.payment_bank_account_number_tips)
                } else {
                    getString(R.string.payment_bank_account_number_rule)
                }
            }
        }

        routingNumberInput?.setListener {
            onValidate { -> isRoutingLengthValid() }
            onErrorMessage { ->
                return@onErrorMessage if (routingNumberInput?.getTextContent().isNullOrBlank()) {
                    getString(R.string.payment_routing_number_tips)
                } else {
                    getString(R.string.payment_routing_number_rule)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Read before the request check; it is used only for the picker's result, where it carries
        // the state code.
        val bundleData = data?.getStringExtra("bundle_data")

        if (requestCode == this.requestCode) {
            // A cancelled picker or a missing code leaves the previous selection and the field
            // text unchanged.
            if (resultCode == RESULT_OK && bundleData != null) {
                selectedStateCode = bundleData
                // The readable state name goes into the field shown to the user, while the code
                // kept in `selectedStateCode` is what gets submitted.
                val stateName = data?.getStringExtra("EN")
                if (stateName != null) {
                    stateInput?.setText(stateName)
                }
            }
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        val statusLiveData = viewModel.getStateLiveData()
        statusLiveData.observe(this) {
            // Builds the holder name by joining first, middle and last names with spaces, skipping
            // empty middle or last names; for "Ann", "", "Lee" it gives "Ann Lee".
            var fullName: String? = it.baseInfo?.getFirstName()
            if (!it.baseInfo?.getMiddleName().isNullOrEmpty()) {
                fullName += " " + it.baseInfo?.getMiddleName()
            }
            if (!it.baseInfo?.getLastName().isNullOrEmpty()) {
                fullName += " " + it.baseInfo?.getLastName()
            }
            nameInput?.editText?.setText(fullName)
            // The list is replaced only when the new one differs, keeping the instance that is
            // later passed to the picker.
            if (usStatusList != it.usStateList) {
                usStatusList.clear()
                usStatusList.addAll(it.usStateList)
            }
        }

        val eventLiveData = viewModel.eventLiveData
        eventLiveData.observe(this) {
            when (it) {
                is ErrorTipsEvent -> {
                    // The container is made visible first, which also makes back presses be
                    // ignored from then on.
                    showResultContainer()
                    // Failure screen showing the event's tips; its alternate action cancels and
                    // closes the page, and no listener is attached here for the retry button.
                    val fragment = ResultFullScreenFragment.factory.newInstance(R.raw.result_failed, this.getString(R.string.payment_result_something_went_wrong), it.tips, this.getString(R.string.payment_result_dialog_try_again), this.getString(R.string.payment_result_dialog_go_back))
                    fragment.altActionCallback = {
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    // `commitAllowingStateLoss` lets the fragment be shown even after the activity
                    // state was saved, at the cost of the transaction being lost if the activity
                    // is recreated.
                    supportFragmentManager.beginTransaction().replace(R.id.resultContainer, fragment).commitAllowingStateLoss()
                }
                is PayMethodEvent -> {
                    showResultContainer()
                    val fragment = ResultFullScreenFragment.factory.newInstance(R.raw.result_success, this.getString(R.string.payment_result_dialog_title), this.getString(R.string.payment_result_add_wire), this.getString(R.string.payment_result_dialog_return))
                    // Success screen whose button returns `RESULT_OK` with "success" and the new
                    // pay method id, so the caller can select the added account.
                    fragment.actionListener = {
                        val data = Intent()
                        data.putExtra("bundle_data", "success")
                        data.putExtra("bundle_id", it.payMethodId)
                        setResult(RESULT_OK, data)
                        finish()
                    }
                    supportFragmentManager.beginTransaction().replace(R.id.resultContainer, fragment).commitAllowingStateLoss()
                }
            }
        }

        // Each `?: return` ends the method at the first input without an edit text, so inputs
        // after it in this order get no focus listener.
        val accountNumberEditText = bankAccountNumberInput?.editText ?: return
        addFocusChangeListener(accountNumberEditText) { bankAccountNumberInput?.onFocusChanged(it) }
        val routingNumberEditText = routingNumberInput?.editText ?: return
        addFocusChangeListener(routingNumberEditText) { routingNumberInput?.onFocusChanged(it) }
        val stateEditText = stateInput?.editText ?: return
        addFocusChangeListener(stateEditText) { stateInput?.onFocusChanged(it) }
        val cityEditText = cityInput?.editText ?: return
        addFocusChangeListener(cityEditText) { cityInput?.onFocusChanged(it) }
        val zipCodeEditText = zipCodeInput?.editText ?: return
        addFocusChangeListener(zipCodeEditText) { zipCodeInput?.onFocusChanged(it) }
        val streetEditText = streetInput?.editText ?: return
        addFocusChangeListener(streetEditText) { streetInput?.onFocusChanged(it) }
    }
}
