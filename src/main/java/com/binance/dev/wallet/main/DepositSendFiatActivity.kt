/*
 * Hosts the fiat send and deposit flows in one bottom-sheet activity: the intent's action extra
 * picks the first step, and each later step replaces the fragment in R.id.container. Hosted
 * fragments move the flow forward by calling the public show methods, which put each step on the
 * back stack so that goBack and the back key return to the previous step. Two shared live-data
 * sources feed the user's security flags and the USD asset into the view model, and the balance
 * label is refreshed from that asset. The first screen is not added to the back stack.
 */
package com.binance.dev.wallet.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.dev.base.extensions.hideKeyboard
import com.binance.dev.base.fragment.BackPressHelper
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.wallet.R
import com.binance.dev.wallet.deposit.DepositFiatConfirmFragment
import com.binance.dev.wallet.deposit.DepositFiatInputAmountFragment
import com.binance.dev.wallet.deposit.DepositFiatSelectPaymentFragment
import com.binance.dev.wallet.deposit.DepositFiatWireDetailFragment
import com.binance.dev.wallet.deposit.pojo.WithdrawFiatModel
import com.binance.dev.wallet.repository.pojo.WireTemplateBean
import com.binance.dev.wallet.send.SendFiatConfirmFragment
import com.binance.dev.wallet.send.SendFiatInputAmountFragment
import com.binance.dev.wallet.send.SendFiatSelectPaymentFragment
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.binance.payment.api.PaymentNavigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import module.core.service.api.ServiceLocator

/**
 * Deposit / Send Fiat 统一入口，根据 action 进入不同 Fragment
 */
class DepositSendFiatActivity : DepositSendTitlebarBaseActivity<WireDepositViewModel>() {

    /**
     * Returned as the page name, so it is the runtime simple class name; for a subclass that would
     * be the subclass's name.
     */
    private var className: String = javaClass.simpleName

    /**
     * Always false, and hasToolbar returns it, so the base activity is told there is no toolbar.
     */
    private val finishOnClose: Boolean = false

    private val layoutId: Int = R.layout.activity_deposit_send_fiat
    private val titleBarColor: Int = R.color.grey_1000
    private val navigationColor: Int = R.color.grey_700

    // 交易基准资产
    private var baseAsset: String? = null

    // Intent, 1: SendFiat, 2: DepositFiat
    private var actionType: Int = 1

    /**
     * Bound in initView; because it is lateinit, updateUsdAmount must not run before then.
     */
    private lateinit var usdAmountView: TextView

    // 是否右边切入
    private var hasBackNavigation: Boolean = false

    override fun getViewModelClass(): Class<WireDepositViewModel> {
        return WireDepositViewModel::class.java
    }

    override fun hasToolbar(): Boolean {
        return finishOnClose
    }

    override fun getLayoutId() = layoutId

    override fun getNavigationBarColor(): Int {
        return navigationColor
    }

    override fun getStatusBarColor(): Int {
        return titleBarColor
    }

    override fun getPageName(): String {
        return className
    }

    /**
     * Shows the asset's btcValue when actionType is 2 and its free amount otherwise, formatted by
     * FormatUtils with 2 as the second argument. If the asset or the chosen field is null, the
     * label keeps its old text: before the observer delivers a USD entry, viewModel.asset is null
     * and nothing changes.
     */
    private fun updateUsdAmount() {
        val view = usdAmountView
        when (actionType) {
            2 -> viewModel.asset?.btcValue
            else -> viewModel.asset?.free
        }?.let {
            view.text = FormatUtils.formatString(it, 2)
        }
    }

    /**
     * Gives callers such as hosted fragments the same view model instance that the observers below
     * fill.
     */
    fun currentViewModel(): WireDepositViewModel {
        return viewModel
    }

    fun showSendSelectPayment() {
        // The animations slide in from the right and out to the left, and play in reverse when the
        // step is popped. Adding the step to the back stack is what lets goBack return here.
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        ).replace(R.id.container, SendFiatSelectPaymentFragment.newInstance()).addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Withdraw 2FA
     */
    fun showTwoFaAuth(authType: Int, withdrawFiatModel: WithdrawFiatModel) {
        // Uses plain commit(), which throws IllegalStateException if run after the activity's
        // state is saved; the other steps use commitAllowingStateLoss.
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        ).replace(
            R.id.container,
            SendTwoFAAuthFragment.newInstance(authType, true, fiatModel = withdrawFiatModel)
        ).addToBackStack(null).commit()
    }

    /**
     * SendFiat 选择金额
     */
    private fun showSendInputAmountFragment() {
        // First send screen. An enter animation of 0 means it appears without sliding in, and
        // because it is not added to the back stack, it stays as the base that later steps pop
        // back to.
        supportFragmentManager.beginTransaction().setCustomAnimations(
            0,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        ).replace(R.id.container, SendFiatInputAmountFragment.newInstance())
            .commitAllowingStateLoss()
    }

    /**
     * SendFiat 确认 Fragment
     */
    fun showSendConfirm() {
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        ).replace(R.id.container, SendFiatConfirmFragment.create()).addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Deposit 选择金额 Fragment
     */
    private fun showInputAmountFragment() {
        // Same pattern as the send start screen, but for deposit; a null baseAsset is passed as an
        // empty string.
        supportFragmentManager.beginTransaction().setCustomAnimations(
            0,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        ).replace(R.id.container, DepositFiatInputAmountFragment.newInstance(baseAsset ?: ""))
            .commitAllowingStateLoss()
    }

    fun showFiatSelectPayment() {
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        ).replace(R.id.container, DepositFiatSelectPaymentFragment.create()).addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Deposit 确认 Fragment
     */
    fun showFiatConfirm() {
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        ).replace(R.id.container, DepositFiatConfirmFragment.newInstance()).addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Passes the chosen wire template into the detail fragment, and, like the other later steps,
     * adds a back-stack entry.
     */
    fun showWireDetail(wireBean: WireTemplateBean) {
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        ).replace(R.id.container, DepositFiatWireDetailFragment.newInstance(wireBean))
            .addToBackStack(null).commitAllowingStateLoss()
    }

    /**
     * Gets the payment navigator from the service locator and starts its intent for the given
     * account. It then finishes this activity, so back from the payment screen does not return
     * into this flow.
     */
    fun openPaymentBankAccount(paymentBankAccountId: String) {
        startActivity(ServiceLocator.getService(PaymentNavigator::class.java).createPaymentIntent(this, paymentBankAccountId))
        finish()
    }

    /**
     * hasBackNavigation is never set to anything else in this class, so this reports false.
     */
    override fun isSlideFromRight(): Boolean {
        return hasBackNavigation
    }

    override fun initBeforeCreate() {
        super.initBeforeCreate()

        // Both observers are tied to this activity's lifecycle; if either shared source is absent,
        // nothing is observed for it.
        withViewModelAgent { dca ->
            dca.getViewModel(UserDetailsLiveData::class.java)?.observe(this@DepositSendFiatActivity) { data ->
                data?.let {
                    // A null emission is ignored; otherwise both security flags are copied into
                    // the view model, where fragments can read them.
                    viewModel.googleAuthEnabled = it.gauth
                    viewModel.mobileSecurityEnabled = it.mobileSecurity
                }
            }

            dca.getViewModel(AssetOverviewLiveData::class.java)?.observe(this@DepositSendFiatActivity) { data ->
                // 资产获取
                data?.assets?.run {
                    // Matches the asset code ignoring case and takes the first hit, so "usd" and
                    // "USD" both count. If there is no USD entry, the view model keeps its
                    // previous asset.
                    firstOrNull { it.asset.equals("USD", true) }?.let {
                        viewModel.asset = it
                        updateUsdAmount()
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // super.initView must run first because it binds the title bar that the title methods use.
        super.initView(savedInstanceState)

        usdAmountView = findViewById(R.id.tv_usd_amount)

        // The peek height equals the screen height in pixels and the sheet starts expanded, so it
        // opens at full size.
        val behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.scrollable_container))
        behavior.peekHeight = resources.displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging or dismissing the sheet to hidden closes the activity; all other states
                // are ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun onBackPressed() {
        // If BackPressHelper returns false, the default back handling runs; otherwise the keyboard
        // is hidden, the title bar is reset and one fragment is popped.
        if (!BackPressHelper.dispatchBackPressed(this)) {
            super.onBackPressed()
        } else {
            hideKeyboard()
            goBack()
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        baseAsset = intent.getStringExtra("bundle_base_asset")
        // A missing extra defaults to 1, so the send flow starts. Any value other than 1 or 2
        // shows no fragment, yet the label below still updates from the free amount.
        actionType = intent.getIntExtra("bundle_action", 1)
        when (actionType) {
            1 -> showSendInputAmountFragment()
            2 -> showInputAmountFragment()
        }
        // Runs after actionType is read so the label uses the right field; it shows a value only
        // if the asset observer has already delivered one.
        updateUsdAmount()
    }
}
