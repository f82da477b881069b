/*
 * Collects a US home address as the second step of a basic identity form, checks it, and submits
 * the completed form. newInstance packs the form, an optional address lookup result and a session
 * token into arguments, and initData reads them back. initData then fetches the state list and,
 * when a place id exists, the address detail; matchRegionState runs after each fetch, so the state
 * gets resolved whichever reply arrives last. A valid submit copies the fields into the form,
 * sends it, then fetches the status to pick the next step through listener. Each subscription is
 * added to disposables.
 */
package com.binance.dev.kyc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.binance.base.net.response.ApiResponse
import com.binance.dev.base.extensions.applySchedulers
import com.binance.dev.base.net.NetworkErrorHandler
import com.binance.dev.base.net.observer.BaseObserver
import com.binance.dev.base.net.observer.NetCallback
import com.binance.dev.base.util.AppContext
import com.binance.dev.kyc.api.USNewKYCStatusBean
import com.binance.dev.kyc.bundle.getAddressInfo
import com.binance.dev.kyc.bundle.getBasicKycForm
import com.binance.dev.kyc.bundle.getSessionToken
import com.binance.dev.kyc.bundle.putAddressInfo
import com.binance.dev.kyc.bundle.putBasicKycForm
import com.binance.dev.kyc.bundle.putSessionToken
import com.binance.dev.kyc.data.repository.central.UsKycRepositoryCentral
import com.binance.dev.kyc.data.repository.pojo.UsAddressDetailInfo
import com.binance.dev.kyc.data.repository.pojo.UsAddressInfo
import com.binance.dev.kyc.data.repository.pojo.UsStatusInfo
import com.binance.dev.kyc.model.BasicKYCForm
import com.binance.dev.kyc.model.isOnAgreementStep
import com.binance.dev.kyc.validation.PoBoxValidator
import com.components.basic.dialogs.BncCommonDialog
import com.components.basic.edittext.USWidgetEditText
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

/**
 * Build this only through newInstance: basicKYCForm is lateinit and is set only from arguments in
 * initData, yet submit and matchRegionState both write to it.
 */
class KycNewLv1StepTwoFragment : BaseKYCSettingFragment() {
    private var addressWidget: USWidgetEditText? = null
    private var address2Widget: USWidgetEditText? = null
    private var postalCodeWidget: USWidgetEditText? = null
    private var cityWidget: USWidgetEditText? = null
    private var stateWidget: USWidgetEditText? = null
    private var submitView: View? = null

    /**
     * Shared with the previous step and filled in here; regionState comes from matchRegionState or
     * the state picker, the other address parts from fillAddressFields.
     */
    private lateinit var basicKYCForm: BasicKYCForm
    private var layoutId: Int = R.layout.fragment_kyc_setting_new_lv1_step_two
    /**
     * Sent with fetchAddressDetail so the detail lookup uses the token the fragment was created
     * with.
     */
    private var sessionToken = ""
    private var addressInfo: UsAddressInfo? = null
    /**
     * Kept after a successful detail lookup so matchRegionState can map its state name to a state
     * code.
     */
    private var addressDetail: UsAddressDetailInfo? = null
    /**
     * Filled by loadUsStates and passed whole to the state picker; cleared before each refill so
     * entries are not duplicated.
     */
    private val states: ArrayList<UsStatusInfo> = ArrayList()

    companion object Factory {
        // A null info is allowed; initData then skips the address detail lookup and the fields
        // start empty.
        fun newInstance(
            basicKYCForm: BasicKYCForm,
            info: UsAddressInfo?,
            sessionToken: String
        ): KycNewLv1StepTwoFragment {
            val fragment = KycNewLv1StepTwoFragment()
            val args = Bundle()
            args.putBasicKycForm(basicKYCForm)
            args.putSessionToken(sessionToken)
            args.putAddressInfo(info)
            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(root: View, savedInstanceState: Bundle?) {
        submitView = root.findViewById(R.id.tvSubmit)
        addressWidget = root.findViewById(R.id.addressWidget)
        address2Widget = root.findViewById(R.id.address2Widget)
        postalCodeWidget = root.findViewById(R.id.postalCodeWidget)
        cityWidget = root.findViewById(R.id.cityWidget)
        stateWidget = root.findViewById(R.id.stateWidget)

        // The first address line must be non-blank, contain a digit and not be a PO box, so "12
        // Main St" passes and "Main St" fails.
        addressWidget?.setListener {
            onValidate {
                addressWidget?.getTextContent()?.isNotBlank() ?: false
                        && containsDigit(addressWidget?.getTextContent())
                        && !PoBoxValidator.isPoBox(addressWidget)
            }
            // The message follows the same order as the checks in onValidate: blank, then no
            // digit, then PO box. For example, "Main St" shows the street-number message.
            onErrorMessage {
                if (addressWidget?.getTextContent()?.isBlank() == true) {
                    return@onErrorMessage getString(R.string.input_require)
                }
                if (!containsDigit(addressWidget?.getTextContent())) {
                    return@onErrorMessage getString(R.string.kyc_street_must_include_number)
                }
                return@onErrorMessage getString(R.string.check_pobox_address)
            }
        }

        // The second line has only the PO box check, with no required or digit rule.
        address2Widget?.setListener {
            onValidate {
                !PoBoxValidator.isPoBox(address2Widget)
            }
            onErrorMessage {
                getString(R.string.check_pobox_address)
            }
        }

        postalCodeWidget?.setListener {
            onValidate {
                // Only the length is checked here, and it must be exactly 5: "90210" passes, while
                // "9021" and "902101" fail.
                postalCodeWidget?.getTextContent()?.isNotBlank() ?: false
                        && (postalCodeWidget?.getTextContent()?.length ?: 0) == 5
            }
            onErrorMessage {
                if (postalCodeWidget?.getTextContent()?.isBlank() == true) {
                    return@onErrorMessage getString(R.string.input_require)
                } else if ((postalCodeWidget?.getTextContent()?.length ?: 0) == 5) {
                    return@onErrorMessage ""
                } else {
                    return@onErrorMessage getString(R.string.postal_code_require)
                }
            }
        }

        cityWidget?.setListener {
            onValidate {
                cityWidget?.getTextContent()?.isNotBlank() ?: false
            }
            onErrorMessage {
                getString(R.string.input_require)
            }
        }

        // State text is normally set by the picker opened on click, or by matchRegionState after a
        // lookup.
        stateWidget?.setListener {
            onValidate {
                stateWidget?.getTextContent()?.isNotBlank() ?: false
            }
            onErrorMessage {
                getString(R.string.input_require)
            }
            onClick {
                startStatePicker()
            }
        }

        submitView?.setOnClickListener {
            // Old errors are cleared first so a field fixed since the last attempt no longer shows
            // its message.
            addressWidget?.setErrorEnabled(false)
            address2Widget?.setErrorEnabled(false)
            cityWidget?.setErrorEnabled(false)
            stateWidget?.setErrorEnabled(false)
            postalCodeWidget?.setErrorEnabled(false)

            // Nothing is copied into the form or sent unless every present widget passes.
            if (isFormValid()) {
                fillAddressFields()
                submitBasicKycForm()
            }
        }
    }

    // A widget that is not present does not block the form.
    private fun isFormValid(): Boolean {
        // Checks stop at the first failing widget, so at most one error message is shown per
        // submit.
        if (addressWidget?.validateAndShowError() == false) {
            return false
        }
        if (address2Widget?.validateAndShowError() == false) {
            return false
        }
        if (cityWidget?.validateAndShowError() == false) {
            return false
        }
        if (stateWidget?.validateAndShowError() == false) {
            return false
        }
        if (postalCodeWidget?.validateAndShowError() == false) {
            return false
        }
        return true
    }

    /**
     * Joins the two address lines with one space, e.g. "12 Main St" and "Apt 4" give "12 Main St
     * Apt 4"; an empty second line leaves the first unchanged.
     */
    private fun fillAddressFields() {
        basicKYCForm.address = addressWidget?.getTextContent() ?: ""
        if (!address2Widget?.getTextContent().isNullOrEmpty()) {
            val curAddr = basicKYCForm.address
            basicKYCForm.address = "$curAddr ${address2Widget?.getTextContent()}"
        }
        basicKYCForm.postalCode = postalCodeWidget?.getTextContent() ?: ""
        basicKYCForm.city = cityWidget?.getTextContent() ?: ""
    }

    /**
     * On success, fills the street, postal code, city and state fields, using empty text for any
     * missing part, then resolves the state code. A null reply changes nothing.
     */
    private fun loadAddressDetail(placeId: String) {
        UsKycRepositoryCentral.getKycRepo().fetchAddressDetail(placeId, sessionToken)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<UsAddressDetailInfo>() {
                override fun onSuccess(info: UsAddressDetailInfo?) {
                    info?.let {
                        addressDetail = it
                        addressWidget?.setText(it.street ?: "")
                        postalCodeWidget?.setText(it.postalCode ?: "")
                        cityWidget?.setText(it.city ?: "")
                        stateWidget?.setText(it.state ?: "")
                        matchRegionState()
                    }
                }

                override fun onFailure(e: Throwable) {
                    NetworkErrorHandler.instance.handleError(this@KycNewLv1StepTwoFragment, e)
                }
            })?.let {
                disposables?.add(it)
            }
    }

    /**
     * The progress dialog is shown only when the repository returns a stream, and both callbacks
     * hide it. matchRegionState runs after the list is stored so that a detail lookup that
     * finished earlier still gets its state code.
     */
    private fun loadUsStates() {
        val observer =
            UsKycRepositoryCentral.getKycRepo().fetchStatusList()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.let {
                    showProgressDialog(false)
                    it.subscribeWith(object : BaseObserver<List<UsStatusInfo>>() {
                        override fun onSuccess(list: List<UsStatusInfo>?) {
                            this@KycNewLv1StepTwoFragment.hideProgressDialog(false)
                            list?.let {
                                states.clear()
                                for (usStatus in it) {
                                    states.add(usStatus)
                                }
                                matchRegionState()
                            }
                        }

                        override fun onFailure(e: Throwable) {
                            this@KycNewLv1StepTwoFragment.hideProgressDialog(false)
                            NetworkErrorHandler.instance.handleError(
                                this@KycNewLv1StepTwoFragment,
                                e
                            )
                        }
                    })
                }
        observer?.let {
            disposables?.add(it)
        }
    }

    // Selects the state list entry whose English name matches the looked-up address.
    private fun matchRegionState() {
        // Needs both the detail and the state list; whichever load finishes first returns here
        // without effect.
        if (addressDetail != null && states.isNotEmpty()) {
            val targetState = addressDetail?.state?.trim()
            var findState: UsStatusInfo? = null
            for (state in states) {
                // Matching trims both sides and ignores case, so a looked-up " california "
                // matches an entry whose en is "California".
                if (state.en.trim().equals(targetState?.trim(), ignoreCase = true)) {
                    findState = state
                    break
                }
            }
            // When nothing matches, the state text and regionState are both set to empty, so the
            // user must pick a state before the form can be valid.
            stateWidget?.setText(findState?.en ?: "")
            basicKYCForm.regionState = findState?.stateCode ?: ""
        }
    }

    /**
     * Runs only after a successful submit; it hides the progress dialog that submitBasicKycForm
     * left showing.
     */
    private fun getNewKycStatus() {
        UsKycRepositoryCentral.getKycRepo()
            .fetchKycStatus()
            .applySchedulers()
            ?.let { flow ->
                object : NetCallback<USNewKYCStatusBean>() {
                    override fun onFailure(e: Throwable) {
                        this@KycNewLv1StepTwoFragment.hideProgressDialog(false)
                        handleThrowable(e)
                    }

                    override fun onSuccess(response: ApiResponse<USNewKYCStatusBean>?) {
                        this@KycNewLv1StepTwoFragment.hideProgressDialog(false)
                        val result = response?.data
                        // The agreement step moves forward, a refused basic fill shows a dialog
                        // whose OK goes back, and every other result is passed to onOtherStatus.
                        when {
                            result.isOnAgreementStep() -> listener?.onSubmitSuccess()
                            result?.baseFillStatus == "REFUSED" -> {

                                BncCommonDialog(
                                    title = getString(R.string.kyc_one_error_dialog_title),
                                    content = getString(R.string.kyc_one_error_dialog_tip),
                                    leftButtonText = getString(R.string.OK),
                                    leftClickListener = {
                                        listener?.onBack()
                                    }
                                ).show(
                                    requireActivity().supportFragmentManager,
                                    KycNewLv1StepTwoFragment::class.java.simpleName
                                )
                            }
                            else -> {
                                listener?.onOtherStatus()
                            }
                        }
                    }
                }.apply {
                    // The subscription starts here, with this callback object as the subscriber.
                    flow.subscribeWith(this).let { disposables?.add(it) }
                }
            }

    }

    /**
     * Finds a digit anywhere in the text, so "Apt 4B" gives true; null is treated as empty and
     * gives false.
     */
    private fun containsDigit(content: String?): Boolean {
        val pattern = "[0-9]"
        val r: Pattern = Pattern.compile(pattern)
        val s = r.matcher(content ?: "")
        return s.find()
    }

    /**
     * The picker gets the current states list, which is empty if loadUsStates has not succeeded
     * yet.
     */
    private fun startStatePicker() {
        val intent = Intent(requireContext(), UsStateActivity::class.java)
        intent.putParcelableArrayListExtra("bundle_array", states)
        // 1001 must match the request code checked in onActivityResult, or the picked state is
        // ignored.
        startActivityForResult(intent, 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker returns the display name in "EN" and the state code in "bundle_data"; a
        // missing extra becomes empty text.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            stateWidget?.setText(data?.getStringExtra("EN") ?: "")
            basicKYCForm.regionState = data?.getStringExtra("bundle_data") ?: ""
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            basicKYCForm = it.getBasicKycForm()
            addressInfo = it.getAddressInfo()
            sessionToken = it.getSessionToken()
            // The state list is always fetched when arguments exist, even without a place id,
            // because the picker needs it.
            loadUsStates()
            addressInfo?.placeId?.let { placeId ->
                loadAddressDetail(placeId)
            }
        }
    }

    /**
     * Sets kycType and shows the progress dialog before sending the form.
     */
    private fun submitBasicKycForm(){
        basicKYCForm.kycType = 1
        showProgressDialog(false)
        UsKycRepositoryCentral.getKycRepo().submitBasicKyc(basicKYCForm)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : BaseObserver<USNewKYCStatusBean>() {
                // The dialog stays up on success; getNewKycStatus hides it once the next step is
                // known.
                override fun onSuccess(bean: USNewKYCStatusBean?) {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.context)
                    val bundle = Bundle()
                    bundle.putString("page_name", "kyc_lv1_done")
                    firebaseAnalytics.logEvent("page_event", bundle)
                    getNewKycStatus()
                }

                // Logs the failure with the resolved error text, then hides the dialog and hands
                // the error to handleThrowable.
                override fun onFailure(e: Throwable) {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.context)
                    val bundle = Bundle()
                    bundle.putString("page_name", "kyc_lv1_fail")
                    bundle.putString("error_type", NetworkErrorHandler.instance.resolveErrorTip(e))
                    firebaseAnalytics.logEvent("page_event", bundle)
                    this@KycNewLv1StepTwoFragment.hideProgressDialog(false)
                    handleThrowable(e)
                }
            })
            ?.let { disposables?.add(it) }
    }
}
