/*
 * Lets the user pick a file, uploads it as an address proof bill, and closes with RESULT_OK when
 * the upload succeeds. A chosen Uri is loaded into the inherited viewModel with ReplaceOperation.
 * When onFileCountReceived gets a count of exactly one, the first entry of viewModel.files is
 * Base64-encoded and sent through BillUploadViewModel, and its uploadResult finishes the screen.
 */
package com.binance.dev.kyc

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.base.util.FileUtils
import com.binance.dev.kyc.viewmodel.BillUploadViewModel
import com.binance.dev.kyc.viewmodel.FileProcessorViewModel

class ProofAddressPdfSelectActivity : AbsBusinessFileSelectActivity() {

    private val proofAddressViewModel: BillUploadViewModel by lazy {
        val factory = viewModelFactory ?: defaultViewModelProviderFactory
        ViewModelProvider(this, factory)[BillUploadViewModel::class.java]
    }

    override fun onFileCountReceived(fileCount: Int) {
        // Any other count, including zero or two, uploads nothing and leaves the screen open.
        if (fileCount == 1) {
            val (fileName, bytes) = viewModel.files[0]
            showProgressDialog(false)
            proofAddressViewModel.uploadBill(
                billFile = FileUtils.encodeBase64(bytes),
                billFileName = fileName
            )
        }
    }

    override fun onFileUriSelected(uri: Uri?) {
        // A null Uri is ignored without finishing. Only onFileSelectCancelled closes the screen.
        uri?.let {
            viewModel.loadSelectedFile(
                uri = it,
                operation = FileProcessorViewModel.FileOperation.ReplaceOperation
            )
        }
    }

    override fun onFileSelectCancelled() {
        finish()
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        super.initListeners(savedInstanceState)
        proofAddressViewModel.uploadResult.observe(this) { success ->
            if (success) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
