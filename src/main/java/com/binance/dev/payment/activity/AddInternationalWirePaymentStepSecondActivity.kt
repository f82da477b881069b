/*
 * Collects the optional intermediary bank name, reference and address, merges them with the bank
 * and beneficiary data passed in the launching intent, and submits everything through
 * AddBankAccountViewModel. initView binds the seven custom edit fields, their validators and the
 * picker clicks. initListeners then reads intent extras, wires focus listeners, builds
 * editTextList and finally calls bindData to observe submit events. Country and state pickers
 * report back through onActivityResult, which stores the chosen codes for submission. The outcome
 * is shown as a full-screen fragment in resultContainer, which blocks back navigation and sets the
 * activity result.
 */
package com.binance.dev.payment.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.dialog.ResultFullScreenFragment
import com.binance.dev.base.extensions.addFocusChangeListener
import com.binance.dev.payment.R
import com.binance.dev.payment.data.repository.pojo.UsStatusInfo
import com.binance.dev.payment.viewmodel2.AddBankAccountViewModel
import com.binance.launcher.sdk.pojo.CountryCode
import com.components.basic.edittext.USWidgetEditText

/**
 * Second step of adding an international wire account: collects the intermediary bank
 * and address fields, then submits them together with the data from the previous step.
 */

class AddInternationalWirePaymentStepSecondActivity : BaseViewModelActivity<AddBankAccountViewModel>() {

    /**
     * Every view is nullable and bound in initView, so all uses go through safe calls and a
     * missing view silently skips its step.
     */
    private var submitButton: TextView? = null
    private var stateField: USWidgetEditText? = null
    private var zipCodeField: USWidgetEditText? = null
    private var interBankNameField: USWidgetEditText? = null
    private var interReferenceField: USWidgetEditText? = null
    private var streetField: USWidgetEditText? = null
    private var cityField: USWidgetEditText? = null
    private var countryField: USWidgetEditText? = null
    private var resultContainer: FrameLayout? = null

    /**
     * Picker data read from the intent; when a list is null or empty, clicking its field opens
     * nothing.
     */
    private var usStateList: ArrayList<UsStatusInfo>? = null
    private var countryList: ArrayList<CountryCode>? = null

    override fun getViewModelClass() = AddBankAccountViewModel::class.java

    override fun getPageName() = AddInternationalWirePaymentStepSecondActivity::class.java.simpleName
    override fun hasToolbar(): Boolean {
        return true
    }
    override fun getLayoutId() = R.layout.activity_add_international_wire_step_second_payment

    /**
     * Request codes let onActivityResult tell the country picker result from the state picker
     * result.
     */
    private val regionRequestCode = 101
    private val stateRequestCode = 102
    /**
     * Both codes start as empty strings, so if no country is picked the intermediary address sends
     * "" as its country.
     */
    private var selectedCountryCode: String? = ""
    private var selectedStateCode: String? = ""

    // input from previous step
    private var bankName = ""
    private var bankAccountNumber = ""
    private var swiftCode = ""

    /**
     * Beneficiary address from the previous step; it is sent unchanged as beneficiaryAddress on
     * every submit.
     */
    private var street = ""
    private var city = ""
    private var state = ""
    private var country = ""
    private var postalCode = ""

    // validations
    private var editTextList: List<USWidgetEditText>? = null
    /**
     * The && chain short-circuits, so once one field fails the remaining fields' validate is not
     * called; a null field counts as passing.
     */
    private fun checkRequiredFields(): Boolean {
        return (interBankNameField?.validate() ?: true) && (interReferenceField?.validate() ?: true) &&
                (streetField?.validate() ?: true) && (cityField?.validate() ?: true) &&
                (stateField?.validate() ?: true) && (countryField?.validate() ?: true) &&
                (zipCodeField?.validate() ?: true)
    }
    /**
     * Returns true as soon as any field other than exclude has non-empty text; a null exclude
     * checks all fields, and a null editTextList always yields false. Whitespace counts as filled
     * here, while isFieldValid tests the target with isBlank.
     */
    private fun hasOtherFieldFilled(exclude: USWidgetEditText?): Boolean{
        editTextList?.let {
            for (field in it){
                if(field != exclude){
                    if(field.getTextContent().isNotEmpty()){
                        return true
                    }
                }
            }
        }
        return false
    }
    // A field is valid when it has text, or when every other field is still empty.
    private fun isFieldValid(targetField: USWidgetEditText): Boolean{
        // Example: city "Berlin" with street empty makes street invalid; with all seven empty
        // every field is valid, so the section is all-or-nothing.
        return !targetField.getTextContent().isBlank() || !hasOtherFieldFilled(targetField)
    }

    override fun initView(savedInstanceState: Bundle?) {

        setTitle(resources.getString(R.string.payment_add_int_wire_account))

        submitButton = findViewById(R.id.tvSubmit)

        stateField = findViewById(R.id.etState)
        zipCodeField = findViewById(R.id.etZipCode)
        interBankNameField = findViewById(R.id.etInterBankName)
        interReferenceField = findViewById(R.id.etInterReference)
        streetField = findViewById(R.id.etStreet)
        cityField = findViewById(R.id.etCity)
        countryField = findViewById(R.id.etCountry)

        resultContainer = findViewById(R.id.resultContainer)

        submitButton?.setOnClickListener {
            if(checkRequiredFields()){
                // Defaults to the typed or picked state text; only the US case below replaces it
                // with a code.
                var stateCode: String? = stateField?.getTextContent()

                // For the US with a state list, the region sent is the code chosen in UsStateActivity,
                // not the English name shown in the field.
                if(selectedCountryCode == "US" && !usStateList.isNullOrEmpty()){
                    stateCode = selectedStateCode.orEmpty()
                }

                // The country sent is the picker code, never the English name shown in
                // countryField.
                val countryCode = selectedCountryCode.orEmpty()
                val zipCode = zipCodeField?.getTextContent()
                // After validation passes, the fields are either all non-blank or all empty, so an
                // empty section sends null instead of an address of blanks.
                val intermediaryBankAddress: HashMap<String, String?>? = if (hasOtherFieldFilled(null)) {
                    hashMapOf(
                        "street1" to streetField?.getTextContent(),
                        "street2" to "",
                        "city" to cityField?.getTextContent(),
                        "country" to countryCode,
                        "region" to stateCode,
                        "postalCode" to zipCode
                    )
                } else {
                    null
                }

                // Built from intent values only, so it never depends on what is typed on this
                // screen.
                val beneficiaryAddress: HashMap<String, String> = hashMapOf(
                    "street1" to street,
                    "street2" to "",
                    "city" to city,
                    "country" to country,
                    "region" to state,
                    "postalCode" to postalCode
                )

                // A missing view becomes "", so the view model always receives non-null name and
                // reference.
                val interBankName = interBankNameField?.getTextContent() ?: ""
                val interReference = interReferenceField?.getTextContent() ?: ""

                // The outcome is not returned here; it arrives later as SubmitSuccess or
                // SubmitError on eventLiveData, observed in bindData.
                viewModel.submitBankAccount(
                    bankAccountNumber = bankAccountNumber,
                    bankName = bankName,
                    intermediaryBankName = interBankName,
                    intermediaryBankReference = interReference,
                    intermediaryBankAddress = intermediaryBankAddress,
                    beneficiaryAddress = beneficiaryAddress,
                    swiftCode = swiftCode
                )
            }
        }

        // The validator and error text feed checkRequiredFields; tapping opens
        // RegionSelectActivity only when countryList is non-empty.
        countryField?.setListener {
            onValidate { countryField?.let { isFieldValid(it) } ?: false }
            onErrorMessage { getString(R.string.payment_enter_country_tips) }
            onClick {
                if(!countryList.isNullOrEmpty()){
                    val intent = Intent(this@AddInternationalWirePaymentStepSecondActivity, RegionSelectActivity::class.java)
                    intent.putParcelableArrayListExtra("bundle_array", countryList)
                    startActivityForResult(intent, regionRequestCode)
                }
            }
        }

        // The state picker opens whenever usStateList is non-empty, whatever country is currently
        // selected.
        stateField?.setListener {
            onValidate { stateField?.let { isFieldValid(it) } ?: false }
            onErrorMessage { getString(R.string.payment_enter_region_tips) }
            onClick {
                if(!usStateList.isNullOrEmpty()){
                    val intent = Intent(this@AddInternationalWirePaymentStepSecondActivity, UsStateActivity::class.java)
                    intent.putParcelableArrayListExtra("bundle_array", usStateList)
                    startActivityForResult(intent, stateRequestCode)
                }
            }
        }

        // The intermediary name and reference share the same blank-field message.
        interBankNameField?.setListener {
            onValidate { interBankNameField?.let { isFieldValid(it) } ?: false }
            onErrorMessage { getString(R.string.payment_enter_blank_tips) }
        }

        interReferenceField?.setListener {
            onValidate { interReferenceField?.let { isFieldValid(it) } ?: false }
            onErrorMessage { getString(R.string.payment_enter_blank_tips) }
        }

        streetField?.setListener {
            onValidate { streetField?.let { isFieldValid(it) } ?: false }
            onErrorMessage { getString(R.string.payment_enter_street_tips) }
        }

        cityField?.setListener {
            onValidate { cityField?.let { isFieldValid(it) } ?: false }
            onErrorMessage { getString(R.string.payment_enter_city_tips) }
        }

        zipCodeField?.setListener {
            onValidate { zipCodeField?.let { isFieldValid(it) } ?: false }
            onErrorMessage { getString(R.string.payment_enter_zip_tips) }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners(savedInstanceState: Bundle?) {
        // Presence is tested first so a missing extra leaves the list null; the country list
        // travels under "bundle_array" and the US state list under "bundle_data".
        if(null != intent?.getSerializableExtra("bundle_array")) {
            countryList = intent?.getParcelableArrayListExtra<CountryCode>("bundle_array")
        }
        if(null != intent?.getSerializableExtra("bundle_data")) {
            usStateList = intent?.getParcelableArrayListExtra<UsStatusInfo>("bundle_data")
        }

        // Input from previous step
        intent?.let {
            // Missing extras become "", so the submit maps never carry null for these values.
            bankName = it.getStringExtra("bankName") ?: ""
            bankAccountNumber = it.getStringExtra("bankAccountNumber") ?: ""
            swiftCode = it.getStringExtra("swiftCode") ?: ""
            street = it.getStringExtra("street") ?: ""
            city = it.getStringExtra("city") ?: ""
            state = it.getStringExtra("state") ?: ""
            country = it.getStringExtra("country") ?: ""
            postalCode = it.getStringExtra("postalCode") ?: ""
        }

        // Each ?: return leaves initListeners early if a field or its editText is missing, which
        // also skips editTextList and bindData.
        val interBankNameEdit = interBankNameField?.editText ?: return
        addFocusChangeListener(interBankNameEdit) { hasFocus -> interBankNameField?.onFocusChanged(hasFocus) }
        val interReferenceEdit = interReferenceField?.editText ?: return
        addFocusChangeListener(interReferenceEdit) { hasFocus -> interReferenceField?.onFocusChanged(hasFocus) }
        val streetEdit = streetField?.editText ?: return
        addFocusChangeListener(streetEdit) { hasFocus -> streetField?.onFocusChanged(hasFocus) }
        val cityEdit = cityField?.editText ?: return
        addFocusChangeListener(cityEdit) { hasFocus -> cityField?.onFocusChanged(hasFocus) }
        val stateEdit = stateField?.editText ?: return
        addFocusChangeListener(stateEdit) { hasFocus -> stateField?.onFocusChanged(hasFocus) }
        val countryEdit = countryField?.editText ?: return
        addFocusChangeListener(countryEdit) { hasFocus -> countryField?.onFocusChanged(hasFocus) }
        val zipCodeEdit = zipCodeField?.editText ?: return
        addFocusChangeListener(zipCodeEdit) { hasFocus -> zipCodeField?.onFocusChanged(hasFocus) }

        // Order does not matter for hasOtherFieldFilled; the list only needs to hold all seven
        // fields.
        editTextList = listOf(
            interBankNameField ?: return, interReferenceField ?: return, streetField ?: return,
            cityField ?: return, stateField ?: return, countryField ?: return, zipCodeField ?: return
        )

        // Called last, so submit events are observed only once every field has been found.
        bindData()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker returns the country code under "bundle_data" and its English name under "EN".
        if(requestCode == regionRequestCode && resultCode == Activity.RESULT_OK) {
            val countryCode = data?.getStringExtra("bundle_data")
            if(null != countryCode) {
                selectedCountryCode = countryCode
                val country = data.getStringExtra("EN")
                if(null != country) {
                    countryField?.setText(country)
                }

                // Example: picking US with a state list clears the state text and switches the
                // field to image-action mode, then returns to skip setNormalMode; picking any
                // other country restores normal mode.
                if (selectedCountryCode == "US" && !usStateList.isNullOrEmpty()) {
                    stateField?.setText("")
                    stateField?.setOnlyImgAction()
                    return
                }

                stateField?.setNormalMode()
            }
        } else if(requestCode == stateRequestCode && resultCode == Activity.RESULT_OK) {
            val stateCode = data?.getStringExtra("bundle_data")
            if(null != stateCode) {
                // The code is kept for the US submit path, while the field shows the English name.
                selectedStateCode = data.getStringExtra("bundle_data")
                val stateName = data.getStringExtra("EN")
                if(null != stateName) {
                    stateField?.setText(stateName)
                }
            }
        }
    }

    private fun bindData() {
        // Observed with this activity as lifecycle owner, so events stop being delivered once it
        // is destroyed.
        viewModel.eventLiveData.observe(this, Observer {
            when (it) {
                is AddBankAccountViewModel.SubmitSuccess -> {
                    // Making the container visible before adding the fragment also turns on the
                    // back-press block in onBackPressed.
                    showResultFrame()

                    val successFragment = ResultFullScreenFragment.factory
                        .newInstance(
                            iconId = R.raw.result_success,
                            title = getString(R.string.payment_result_dialog_title),
                            tips = getString(R.string.payment_result_add_wire),
                            action = getString(R.string.payment_result_dialog_return),
                        )

                    // On the return action the caller gets RESULT_OK with "success" and the new
                    // payMethodId under "bundle_id".
                    successFragment.actionListener = {
                        this@AddInternationalWirePaymentStepSecondActivity.setResult(
                            RESULT_OK,
                            Intent().apply {
                                putExtra("bundle_data", "success")
                                putExtra("bundle_id", it.payMethodId)
                            }
                        )
                        finish()
                    }
                    // commitAllowingStateLoss lets the result show even if the event arrives after
                    // state is saved, at the cost of the fragment not being restored.
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.resultContainer, successFragment)
                        .commitAllowingStateLoss()
                }
                is AddBankAccountViewModel.SubmitError -> {
                    showResultFrame()
                    val errorFragment = ResultFullScreenFragment.factory
                        .newInstance(
                            iconId = R.raw.result_failed,
                            title = getString(R.string.payment_result_something_went_wrong),
                            tips = it.tips,
                            action = getString(R.string.payment_result_dialog_try_again),
                            altAction = getString(R.string.payment_result_dialog_go_back)
                        )
                    // Try again ends with RESULT_CANCELED plus a "retry" marker, so the caller can
                    // tell it apart from go back, which sends RESULT_CANCELED with no data.
                    errorFragment.actionListener = {
                        this@AddInternationalWirePaymentStepSecondActivity.setResult(
                            RESULT_CANCELED,
                            Intent().apply {
                                putExtra("bundle_data", "retry")
                            }
                        )
                        finish()
                    }
                    errorFragment.altActionCallback = {
                        this@AddInternationalWirePaymentStepSecondActivity.setResult(
                            RESULT_CANCELED
                        )
                        finish()
                    }
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.resultContainer, errorFragment)
                        .commitAllowingStateLoss()
                }
                else -> Unit
            }
        })
    }
    override fun onBackPressed() {
        // While a result is shown, back is ignored; the user must leave through the fragment
        // actions, which finish the activity.
        if(resultContainer?.visibility == View.VISIBLE){
            return
        }
        super.onBackPressed()
    }

    private fun showResultFrame() {
        // Nothing hides the container again, so it stays visible until the activity finishes.
        resultContainer?.isVisible = true
    }
}
