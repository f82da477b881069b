/*
 * Shows the user's legal agreement with their name filled in, then advances the identity check
 * once the user accepts. initData reads a bundled agreement text and also asks the view model for
 * a remote one. Asset text and user details meet in renderAgreement, whichever arrives last. A
 * non-blank remote agreement is shown with empty name parts and blocks the asset version from then
 * on. The next button calls fetchAgreementStatus. A PASS status triggers fetchKycStatus, and the
 * resulting step picks which listener callback runs.
 */
package com.binance.dev.kyc

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.binance.dev.base.extensions.formatLegalName
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.kyc.model.AgreementStatus
import com.binance.dev.kyc.model.isLevelPending
import com.binance.dev.kyc.model.isOnAddressStep
import com.binance.dev.kyc.model.isOnBaseStep
import com.binance.dev.kyc.model.isOnIxrerexStep
import com.binance.dev.kyc.viewmodel.KycStatusViewModel
import com.binance.launcher.sdk.pojo.UserDetail
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import java.io.BufferedReader
import java.io.InputStreamReader

class KycNewLv3Fragment : BaseKYCSettingFragment() {

  private val viewModel by viewModels<KycStatusViewModel>()

  private var nextButton: TextView? = null

  private var agreementView: TextView? = null

  /**
   * Asset agreement text read by loadAgreementText; stays empty if the asset cannot be read, which
   * keeps renderAgreement from showing anything.
   */
  private var agreementText: String = ""

  /**
   * Set once a non-blank remote agreement is shown; after that renderAgreement does nothing, so
   * the asset text never overwrites the remote one.
   */
  private var agreementLoaded: Boolean = false

  private var personInfo: UserDetail? = null

  override fun getLayoutId(): Int = R.layout.fragment_kyc_setting_new_lv3

  override fun initViews(root: View, savedInstanceState: Bundle?) {
    nextButton = root.findViewById(R.id.tvNext)
    agreementView = root.findViewById(R.id.agreement)
    nextButton?.setOnClickListener {
      viewModel.fetchAgreementStatus()
    }
    // renderAgreement needs both the asset text and personInfo, so this call covers the case where
    // user details arrive after the asset was read.
    viewModel.userDetail.observe(viewLifecycleOwner) {
      personInfo = it
      // If KYC agreement text has been retrieved, update it with user name.
      renderAgreement()
    }

    viewModel.agreement.observe(viewLifecycleOwner) {
      // ifBlank turns empty or whitespace-only content into null, so such content counts as
      // missing and leaves any asset-based text in place.
      val agreementString: String? = it?.content?.ifBlank { null }
      if (agreementString != null) {
        agreementLoaded = true
        showAgreement(agreementString)
      }
      // The button is made visible even when no usable remote content came back.
      nextButton?.isVisible = true
    }

    viewModel.agreementStatus.observe(viewLifecycleOwner) {
      // Null statuses are ignored.
      it?.let(::handleAgreementStatus)

    }
    viewModel.kycStatus.observe(viewLifecycleOwner) {
      // A null status or a pending level is reported as a failed submission and stops here. A
      // status that matches none of the three steps below does nothing.
      if (it == null || it.isLevelPending()) {
        listener?.onSubmitFailed()
        return@observe
      }

      when {
        it.isOnBaseStep() -> {
          listener?.hideLoading()
        }
        it.isOnIxrerexStep() -> {
          listener?.showAddressForm()
        }
        it.isOnAddressStep() -> {
          listener?.showResult()
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()

    // onStart can run again for the same view after onStop. Without removing the old observers
    // first, each progress or error event would be handled twice.
    viewModel.progressLiveData.removeObservers(viewLifecycleOwner)
    viewModel.progressLiveData.observe(viewLifecycleOwner) {
      progressDialog(it)
    }

    viewModel.errorLiveData.removeObservers(viewLifecycleOwner)
    viewModel.errorLiveData.observe(viewLifecycleOwner) {
      handleThrowable(it)
    }
  }

  override fun initData(savedInstanceState: Bundle?) {
    clearViewModel(UserDetailsLiveData::class.java)
    loadAgreementText()
    viewModel.fetchAgreement()
  }

  private fun loadAgreementText() {
    val stringBuilder = StringBuilder()
    val assets = requireContext().assets
    try {
      // use closes the reader even when reading throws; readLine returns null at end of stream,
      // which ends the loop.
      BufferedReader(InputStreamReader(assets.open("agreement.txt"), "utf-8")).use { reader ->
        while (true) {
          val line = reader.readLine() ?: break
          stringBuilder.append(line)
        }
      }
    } catch (e: Throwable) {
      // A missing or unreadable asset keeps whatever was read so far.
    }
    agreementText = stringBuilder.toString()

    renderAgreement()
  }

  private fun progressDialog(b: Boolean) {
    if (b) {
      showProgressDialog(false)
    } else {
      hideProgressDialog(false)
    }
  }

  private fun handleAgreementStatus(agreementStatus: AgreementStatus) {
    // Only the exact string "PASS" moves on to the status check. Any other value shows the error
    // reason as a toast.
    if (agreementStatus.agreementStatus == "PASS") {
      viewModel.fetchKycStatus()
    } else {
      showToast(agreementStatus.errorReason)
    }
  }

  private fun showAgreement(
      agreementText: String,
      firstName: String = "",
      middleName: String = "",
      lastName: String = "",
  ) {
    agreementView?.apply {
      // Inside this block this is the Context while text is the TextView's. With no context the
      // view's text is left unchanged.
      this@KycNewLv3Fragment.context?.apply {
        text = formatLegalName(agreementText, this, firstName, middleName, lastName)
      }
    }
  }

  private fun renderAgreement() {
    // Example: asset text read, user details arrive, no remote agreement yet; the agreement is
    // shown with the user's names. If a remote agreement was shown earlier, this is skipped.
    // personInfo is read with !! right after this null check.
    if (agreementText.isNotBlank() && personInfo != null && !agreementLoaded) {
      showAgreement(agreementText, personInfo!!.firstName, personInfo!!.middleName, personInfo!!.lastName)
      nextButton?.isVisible = true
    }
  }

  companion object Factory {
    fun create(): KycNewLv3Fragment {
      return KycNewLv3Fragment()
    }
  }

}
