/*
 * Lets the user send a proof-of-address document. The upload button opens a bottom sheet. Its
 * photo option shows a tip dialog whose button starts the camera screen, and its file option
 * starts the PDF picker, both under REQUEST_CODE. Any RESULT_OK result hides the toolbar and swaps
 * in a pending result page, whose button opens the main screen and finishes. scenarioType, read
 * from the intent, and resultShown decide whether the nav icon shows and whether back closes the
 * screen.
 */
package com.binance.dev.kyc

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.dialog.ResultFullScreenFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.click.ViewClickUtil.subscribeClickAction
import com.binance.launcher.api.LauncherApi
import com.components.basic.dialogs.BncCommonDialog
import module.core.service.api.ServiceLocator

class ProofAddressActivity : BaseAppActivity() {
  private var screenName = ProofAddressActivity::class.java.simpleName
  private var layoutId = R.layout.activity_proof_of_address
  private var toolbar2Exists = true
  /**
   * Read in initListeners from the intent extra, defaulting to 0. A value of 0 shows the nav icon;
   * 1 hides it and makes back do nothing.
   */
  private var scenarioType: Int? = 0
  private var resultShown: Boolean = false

  @ColorRes
  private val statusBarColor: Int = R.color.grey_1000
  @ColorRes
  private val navigationBarColor: Int = statusBarColor

  override fun getStatusBarColor(): Int {
    return statusBarColor
  }

  override fun getNavigationBarColor(): Int {
    return navigationBarColor
  }

  override fun getLayoutId(): Int {
    return layoutId
  }

  override fun getPageName(): String {
    return screenName
  }

  override fun hasToolbar(): Boolean {
    return toolbar2Exists
  }

  override fun initView(savedInstanceState: Bundle?) {
    setToolbarTitle(resources.getString(R.string.kyc_proof_of_address))
    findViewById<View>(R.id.tvUpload).subscribeClickAction(disposables) {
      showUploadDialog()
    }

    setNavIconClickListener(View.OnClickListener { finishActivity() })
  }


  /**
   * requestCode is not checked, so an OK result from either the camera or the PDF screen counts as
   * a successful submission.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == RESULT_OK) {
      //提交成功
      submitSuccess()
    }
  }

  override fun onBackPressed() {
    // super is not called, so back does nothing once the result page is shown or when scenarioType
    // is 1. With scenarioType 0 and no result, back finishes the screen.
    if (!resultShown && scenarioType != 1) {
      finishActivity();
    }
  }

  private fun shouldShowNavIcon(): Boolean {
    // Only 0 shows the icon. 1 and any other value hide it.
    return when (scenarioType) {
      0 -> {
        true
      }
      1 -> {
        false
      }
      else -> {
        false
      }
    }
  }

  override fun initListeners(savedInstanceState: Bundle?) {
    // Must be read before shouldShowNavIcon runs just below.
    scenarioType = intent.getIntExtra("bundle_scenario_type", 0)
    findViewById<ImageView?>(R.id.toolbar_nav_icon)?.isVisible = shouldShowNavIcon()
  }

  private fun finishActivity() {
    finish()
  }

  private fun showUploadDialog() {
    val dialog = ProofAddressBottomDialog()
    dialog.setTakePhotoAction {
      val tip = ContextCompat.getDrawable(this, R.drawable.poa_tip_user_no_envelop)
      // This runs before the bottom sheet dismisses itself, so that fragment is still attached
      // when its getString calls run.
      BncCommonDialog(
          dialog.getString(R.string.poa_dialog_title),
          dialog.getString(R.string.poa_dialog_content),
          dialog.getString(R.string.poa_dialog_bt),
          leftClickListener = {
            startActivityForResult(
                Intent(
                    this@ProofAddressActivity,
                    ProofAddressCameraActivity::class.java), REQUEST_CODE)
          },
          image = tip).apply {
        // The tip dialog cannot be cancelled with back, so the user leaves it through its button.
        isCancelable = false
        this.dialog?.setCanceledOnTouchOutside(false)
      }.show(supportFragmentManager, "ProofAddressActivity")
    }
    dialog.setUploadFileAction {
      startActivityForResult(Intent(this@ProofAddressActivity, ProofAddressPdfSelectActivity::class.java), REQUEST_CODE)
    }
    dialog.show(supportFragmentManager, "ProofAddressDialog")
  }

  private fun submitSuccess() {
    //Hide toolbar
    findViewById<View>(R.id.toolbar).visibility = View.GONE
    // From here on onBackPressed no longer closes the screen.
    resultShown = true
    val resultFragment = ResultFullScreenFragment.newInstance(
        R.raw.result_pending,
        AppInfo.getString2(R.string.kyc_lv2_address_submit_success_title),
        AppInfo.getString2(R.string.kyc_lv2_address_submit_success_tip),
        AppInfo.getString2(R.string.got_it)
    ).apply {
      actionListener = {
        // The launcher opens the main screen before this screen closes.
        ServiceLocator.getService(LauncherApi::class.java).startMainActivity(this@ProofAddressActivity)
        finishActivity()
      }
    }
    // Reached from onActivityResult. commitAllowingStateLoss accepts the transaction even after
    // state was saved, where a plain commit would throw.
    supportFragmentManager.beginTransaction()
        .replace(R.id.fg_container, resultFragment)
        .commitAllowingStateLoss()
  }

  companion object {
    /**
     * Shared by both the camera and PDF launches.
     */
    const val REQUEST_CODE = 32
  }
}
