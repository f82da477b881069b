/*
 * Shows the appeal result screen without a toolbar; its single OK button leaves the appeal flow by
 * starting the main screen through the launcher service and closing this activity.
 */
package com.binance.appeal.internal.activities

import android.os.Bundle
import android.widget.Button
import com.binance.appeal.internal.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.launcher.api.LauncherApi
import module.core.service.api.ServiceLocator

class AppealResultActivity : BaseAppActivity() {

  private var screenName: String = javaClass.simpleName
  private var layoutRes: Int = R.layout.activity_appealresult
  private lateinit var btnOk: Button
  private var showToolbar = false

  override fun hasToolbar(): Boolean = showToolbar

  override fun getLayoutId(): Int = layoutRes

  override fun getPageName(): String = screenName

  override fun initView(savedInstanceState: Bundle?) {
    btnOk = findViewById(R.id.btn_ok)

    ViewClickUtil.subscribeClickAction(
      btnOk,
      disposables
    ) {
      ServiceLocator.getService(LauncherApi::class.java).startMainActivity(this)
      // finish runs after startMainActivity, so this screen is removed only once the main screen
      // has been requested.
      this@AppealResultActivity.finish()
    }
  }

  override fun initListeners(savedInstanceState: Bundle?) {

  }
}
