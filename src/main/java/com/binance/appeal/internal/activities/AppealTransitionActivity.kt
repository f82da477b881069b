/*
 * Shows a three-step progress view for an appeal whose status is an integer from 0 to 3. The
 * status first comes from the launch intent and is drawn at once; AppealStatusViewModel then
 * fetches the current status for the payment id, and its statusData observer redraws the steps.
 * The confirm button opens AppealVerificationActivity with the same id and status.
 */
package com.binance.appeal.internal.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.binance.appeal.internal.R
import com.binance.appeal.internal.viewmodels.AppealStatusViewModel
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.widgets.transition.TransitionItemConfig
import com.binance.dev.base.widgets.transition.UserKYCTransitionItemView

class AppealTransitionActivity : BaseViewModelActivity<AppealStatusViewModel>() {

  private var screenName: String = javaClass.simpleName
  private var layoutRes: Int = R.layout.activity_appeal_transition
  private var showToolbar = true

  private lateinit var step1Item : UserKYCTransitionItemView
  private lateinit var step2Item : UserKYCTransitionItemView
  private lateinit var step3Item : UserKYCTransitionItemView
  private lateinit var confirmBt: TextView

  /**
   * Read from the intent in initListeners; when it is absent, no status fetch is made.
   */
  private var paymentId: String? = null
  /**
   * Drives all three steps; it is 0 if the intent carries none, then is replaced by each non-null
   * value from statusData.
   */
  private var appealStatus: Int = 0

  override fun getViewModelClass(): Class<AppealStatusViewModel>
    = AppealStatusViewModel::class.java

  override fun hasToolbar(): Boolean = showToolbar

  override fun getLayoutId(): Int = layoutRes

  override fun getNavigationBarColor(): Int = R.color.grey_1000

  override fun getStatusBarColor(): Int = R.color.grey_1000

  override fun getPageName(): String = screenName

  /**
   * Binds the step views assigned in initView, so it must not run before initView; values outside
   * 0 to 3 match no branch and leave every step as it was.
   */
  private fun updateAllSteps() {
    updateStep1()
    updateStep2()
    updateStep3()
  }

  /**
   * Step 1 shows processing for status 0 and done for 1, 2 and 3.
   */
  private fun updateStep1() {
    when (appealStatus) {
      0 -> {
        step1Item.bind(
          TransitionItemConfig.ProcessingItemConfig(
            1,
            getString(R.string.appeal_transition_step1),
            ""
          )
        )
      }
      1, 2, 3 -> {
        step1Item.bind(
          TransitionItemConfig.DoneItemConfig(
            title = getString(R.string.appeal_transition_step1)
          )
        )
      }
    }
  }

  /**
   * Step 2 is processing for 0, failed with its tip for 1 and 3, and done for 2.
   */
  private fun updateStep2() {
    when (appealStatus) {
      0 -> {
        step2Item.bind(
          TransitionItemConfig.ProcessingItemConfig(
            2,
            getString(R.string.appeal_transition_step2),
            ""
          )
        )
      } 
      1, 3 -> {
        step2Item.bind(
          TransitionItemConfig.FailedItemConfig(
            2,
            getString(R.string.appeal_transition_step2),
            getString(R.string.appeal_transition_step2_tip)
            )
        )
      }
      2 -> {
        step2Item.bind(
          TransitionItemConfig.DoneItemConfig(
            title = getString(R.string.appeal_transition_step2)
          )
        )
      }
    }
  }

  /**
   * Step 3 is processing for 0, done for 1, and failed with its tip for 2 and 3; so status 2, for
   * example, shows done, done, failed.
   */
  private fun updateStep3() {
    when (appealStatus) {
      0 -> {
        step3Item.bind(
          TransitionItemConfig.ProcessingItemConfig(
            3,
            getString(R.string.appeal_transition_step3),
            ""
          )
        )
      }
      1 -> {
        step3Item.bind(
          TransitionItemConfig.DoneItemConfig(
            title = getString(R.string.appeal_transition_step3)
          )
        )
      }
      2, 3 -> {
        step3Item.bind(
          TransitionItemConfig.FailedItemConfig(
            3,
            getString(R.string.appeal_transition_step3),
            getString(R.string.appeal_transition_step3_tip)
          )
        )
      }
    }
  }

  /**
   * Only statuses 0 to 3 start the verification screen; any other value makes the button do
   * nothing. The extras use the same keys this activity reads, so paymentId may be passed on as
   * null.
   */
  private fun openVerification() {
    when (appealStatus) {
      0, 1, 2, 3 -> {
        val intent = Intent(this, AppealVerificationActivity::class.java)
        intent.putExtra("bundle_appeal_encrypt_payment_id", paymentId)
        intent.putExtra("bundle_appeal_status", appealStatus)
        startActivity(intent)
      }
    }
  }

  override fun initView(savedInstanceState: Bundle?) {
    step1Item = findViewById(R.id.step1Item)
    step2Item = findViewById(R.id.step2Item)
    step3Item = findViewById(R.id.step3Item)
    confirmBt = findViewById(R.id.confirmBt)

    setToolbarTitle(AppInfo.getString2(R.string.appeal_transition_title))
    setNavIconClickListener(View.OnClickListener { finish() })

    ViewClickUtil.subscribeClickAction(
      confirmBt,
      disposables
    ) {
      openVerification()
    }

    // Null values are skipped; each non-null one overwrites the status taken from the intent and
    // redraws all steps.
    viewModel.statusData.observe(this, Observer {
      it?.let {
        appealStatus = it.stat
        updateAllSteps()
      }
    })
  }

  override fun initListeners(savedInstanceState: Bundle?) {
    val intent = intent
    intent?.apply {
      paymentId = getStringExtra("bundle_appeal_encrypt_payment_id")
      appealStatus = getIntExtra("bundle_appeal_status", 0)
    }
    // Drawing before the fetch shows the intent's status while the request is still pending.
    updateAllSteps()
    viewModel.apply {
      paymentId?.let { fetchStatus(it) }
    }
  }
}
