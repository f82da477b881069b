/*
 * Abstract activity with no layout or toolbar that starts FileSelectActivity for a result when its
 * listeners are set up. It hands the outcome to subclass hooks. A successful result passes the
 * "bundle_data" extra on as a Uri, a cancellation calls the cancel hook, and any other result code
 * is ignored. It also observes the FileProcessorViewModel event stream and forwards the file count
 * from each CacheFileEvent to the subclass.
 */
package com.binance.dev.kyc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.kyc.viewmodel.FileProcessorViewModel

abstract class AbsBusinessFileSelectActivity : BaseViewModelActivity<FileProcessorViewModel>() {
    override fun getViewModelClass(): Class<FileProcessorViewModel> = FileProcessorViewModel::class.java

    @LayoutRes
    override fun getLayoutId() = 0
    override fun hasToolbar() = false
    override fun getPageName(): String = javaClass.simpleName

    override fun initView(savedInstanceState: Bundle?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1 -> when (resultCode) {
                // The Uri is null when the result carries no Intent or no "bundle_data" extra, so
                // onFileUriSelected must accept null.
                Activity.RESULT_OK -> onFileUriSelected(data?.getParcelableExtra("bundle_data"))
                Activity.RESULT_CANCELED -> onFileSelectCancelled()
            }
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Request code 1 here has to match the branch in onActivityResult. Because the launch is
        // inside initListeners, the picker opens each time that method runs.
        startActivityForResult(Intent(this, FileSelectActivity::class.java), 1)
        viewModel.eventLiveData.observe(this, Observer<BaseViewModel.Event> { event ->
            when (event) {
                is FileProcessorViewModel.CacheFileEvent -> onFileCountReceived(event.fileCount)
            }
        })
    }

    internal abstract fun onFileUriSelected(uri: Uri?)

    internal abstract fun onFileCountReceived(fileCount: Int)

    internal abstract fun onFileSelectCancelled()
}
