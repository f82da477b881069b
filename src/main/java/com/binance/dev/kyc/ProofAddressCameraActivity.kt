/*
 * Uploads the picture taken on the camera screen as an address proof bill and closes with
 * RESULT_OK once the upload succeeds. The captured name and bytes come from the inherited
 * viewModel's pendingPicture. They are Base64-encoded and passed to BillUploadViewModel, whose
 * uploadResult LiveData decides when the screen exits.
 */
package com.binance.dev.kyc

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.base.util.FileUtils
import com.binance.dev.kyc.viewmodel.BillUploadViewModel

class ProofAddressCameraActivity : CameraActivity() {

    private val proofAddressViewModel: BillUploadViewModel by lazy {
        val factory = viewModelFactory ?: defaultViewModelProviderFactory
        ViewModelProvider(this, factory)[BillUploadViewModel::class.java]
    }

    override fun onNavigateNext() {
        val (fileName, bytes) = viewModel.pendingPicture
        showProgressDialog(false)
        proofAddressViewModel.uploadBill(
            billFile = FileUtils.encodeBase64(bytes),
            billFileName = fileName
        )
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        super.initListeners(savedInstanceState)
        // A false result leaves the screen open. Only true sets RESULT_OK and finishes.
        proofAddressViewModel.uploadResult.observe(this) { result ->
            if (result) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
