/*
 * Bottom sheet offering two choices, take a photo or upload a file. The caller sets each action
 * before showing it. Once the activity is created, tapping a choice runs its action and then
 * dismisses the sheet. An unset action only dismisses.
 */
package com.binance.dev.kyc

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction

class ProofAddressBottomDialog : BaseBottomSheetDialog() {
  private var takePhotoAction: (() -> Unit)? = null
  private var uploadFileAction: (() -> Unit)? = null

  @LayoutRes
  override fun getLayoutResId(): Int {
    return R.layout.dialog_proof_of_address
  }


  fun getUploadFileAction(): (() -> Unit)? {
    return uploadFileAction
  }

  fun getTakePhotoAction(): (() -> Unit)? {
    return takePhotoAction
  }

  fun setUploadFileAction(uploadFileAction: (() -> Unit)?) {
    this.uploadFileAction = uploadFileAction
  }

  fun setTakePhotoAction(takePhotoAction: (() -> Unit)?) {
    this.takePhotoAction = takePhotoAction
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Without a view no click handlers are attached.
    val root = view ?: return
    val layoutTakePhoto: View? = root.findViewById(R.id.layoutTakePhoto)
    layoutTakePhoto?.subscribeClickAction {
      // The action runs before dismiss, so a caller may still use this fragment inside it.
      takePhotoAction?.invoke()
      dismiss()
    }

    val layoutUploadFile: View? = root.findViewById(R.id.layoutUploadFile)
    layoutUploadFile?.subscribeClickAction {
      uploadFileAction?.invoke()
      dismiss()
    }
  }
}
