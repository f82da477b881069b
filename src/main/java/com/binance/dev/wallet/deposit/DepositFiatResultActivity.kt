/*
 * Shows the result of a fiat deposit. `start` puts a `WireDepositResultBean` into the intent under
 * "bundle_data". `initView` binds the views and click handlers, and `initListeners` reads the bean
 * back and chooses one of three states by its status. Success and pending show one button. Any
 * other case, including a missing bean, shows the failed layout with retry and back. Retry only
 * closes this screen, while the success button and back also open the main activity through the
 * launcher service.
 */
package com.binance.dev.wallet.deposit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.animation.loadAnimation
import com.binance.dev.base.animation.lottie.AnimationResource
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.PaymentStatus
import com.binance.dev.wallet.repository.pojo.WireDepositResultBean
import com.binance.dev.wallet.repository.pojo.getStatus
import com.binance.launcher.api.LauncherApi
import module.core.service.api.ServiceLocator
import io.reactivex.functions.Consumer

class DepositFiatResultActivity : BaseAppActivity() {

    companion object Navigator {
        /**
         * The bean may be null. The extra then holds null and the screen shows the failed state.
         * The key "bundle_data" must match the one read in `initListeners`.
         */
        fun start(context: Context, bean: WireDepositResultBean?) {
            val intent = Intent(context, DepositFiatResultActivity::class.java)
            intent.putExtra("bundle_data", bean)
            context.startActivity(intent)
        }
    }

    private lateinit var ivLogo: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnSuccess: Button
    private lateinit var btnFailedRetry: Button
    private lateinit var tvFailedBack: TextView
    private lateinit var failedBtnLayout: LinearLayout

    /**
     * Stays null until `initListeners` reads the intent, and stays null if the extra is absent.
     */
    private var depositResult: WireDepositResultBean? = null

    override fun getLayoutId() = R.layout.activity_deposit_fiat_result

    override fun getStatusBarColor() = R.color.grey_1000
    override fun getNavigationBarColor() = R.color.grey_1000
    override fun getPageName() = this::class.java.simpleName

    override fun hasToolbar() = false

    override fun initView(savedInstanceState: Bundle?) {
        ivLogo = findViewById(R.id.iv_logo)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        btnSuccess = findViewById(R.id.btn_success)
        btnFailedRetry = findViewById(R.id.btn_retry)
        tvFailedBack = findViewById(R.id.tv_back)
        failedBtnLayout = findViewById(R.id.failed_layout)

        ViewClickUtil.subscribeClick(btnSuccess, action = Consumer<Any> {
            finishFlow()
        })
        // Retry only finishes this screen, which returns to whatever activity lies below it in the
        // back stack.
        ViewClickUtil.subscribeClick(btnFailedRetry, action = Consumer<Any> {
            finish()
        })
        ViewClickUtil.subscribeClick(tvFailedBack, action = Consumer<Any> {
            finishFlow()
        })
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Runs after the views are bound, because every branch below writes to the lateinit views.
        // Reading them earlier would throw `UninitializedPropertyAccessException`.
        this.intent?.let { depositResult = it.getParcelableExtra("bundle_data") }
        // A null bean gives a null status, which matches neither case and falls to the failed
        // branch.
        when (depositResult?.getStatus()) {
            PaymentStatus.SUCCESS -> {
                ivLogo.loadAnimation(AnimationResource(R.raw.result_success))
                tvTitle.text = getString(R.string.deposit_fiat_result_success_title)
                // The amount fills the placeholder in the success string. This branch is only
                // reached when the bean is non-null.
                tvContent.text = getString(R.string.deposit_fiat_result_success_content, depositResult?.amount)
                failedBtnLayout.visibility = View.GONE
                btnSuccess.visibility = View.VISIBLE
            }
            PaymentStatus.PENDING -> {
                ivLogo.loadAnimation(AnimationResource(R.raw.result_pending))
                tvTitle.text = getString(R.string.deposit_fiat_result_progress_title)
                tvContent.text = getString(R.string.deposit_fiat_result_progress_content)
                failedBtnLayout.visibility = View.GONE
                btnSuccess.visibility = View.VISIBLE
            }
            else -> {
                ivLogo.loadAnimation(AnimationResource(R.raw.result_failed))
                tvTitle.text = getString(R.string.deposit_fiat_result_failed_title)
                tvContent.text = getString(R.string.deposit_fiat_result_failed_content)
                failedBtnLayout.visibility = View.VISIBLE
                btnSuccess.visibility = View.GONE
            }
        }
    }

    /**
     * `finish()` only schedules the close, so this activity is still a usable context for starting
     * the main activity right after.
     */
    private fun finishFlow() {
        finish()
        LauncherApi::class.java.let {
            ServiceLocator.getService(it).startMainActivity(this)
        }
    }
}
