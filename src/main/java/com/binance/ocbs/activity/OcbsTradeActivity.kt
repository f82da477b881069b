/*
 * Runs a USD-priced buy or sell flow inside a bottom sheet. tradeDirection is 0 for buy and 1 for
 * sell. initListeners reads the direction and asset code from the intent. When the coin list
 * arrives, its observer picks the matching coin, creates the countdown timer, shows the buy or
 * sell fragment and fills in the header. Fragments then call back into this activity to stack a
 * confirm or payment-method screen over the hidden trade fragment, to start the timer, or to show
 * a result in a separate container.
 */
package com.binance.ocbs.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.fragment.BackPressHelper
import com.binance.dev.base.util.CurrencySymbol
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.util.timer.TickTimer
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.imageloader.loadUrl
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.ocbs.R
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.view.MessageView
import com.binance.ocbs.data.repository.pojo.OcbsCoinToSelectBean
import com.binance.ocbs.data.repository.pojo.OcbsTradeConfirmInfoBean
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import com.binance.ocbs.fragment.OcbsBuyConfirmFragment
import com.binance.ocbs.fragment.OcbsBuyFragment
import com.binance.ocbs.fragment.OcbsBuyPaymentMethodFragment
import com.binance.ocbs.fragment.OcbsSellConfirmFragment
import com.binance.ocbs.fragment.OcbsSellFragment
import com.binance.ocbs.fragment.OcbsTradeResultFragment
import com.binance.ocbs.fragment.ResultViewModel
import com.binance.ocbs.viewmodel.CoinListLiveData
import com.binance.payment.api.PaymentNavigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import module.core.service.api.ServiceLocator

class OcbsTradeActivity : BaseAppActivity(), MessageView {

    /**
     * Backs hasToolbar and starts as false.
     */
    private var translucentStatus: Boolean = false
    /**
     * Backs isSlideFromRight and starts as false.
     */
    private var transparentNav: Boolean = false
    /**
     * The buy or sell entry fragment, created once by showTradeFragment. Confirm and
     * payment-method screens are added over it while it is hidden.
     */
    private var currentFragment: Fragment? = null
    private var confirmFragment: Fragment? = null
    private var resultFragment: Fragment? = null
    private lateinit var topViewGroup: Group
    private lateinit var valuationsView: TextView
    private lateinit var coinView: TextView
    private lateinit var coinNameView: TextView
    private lateinit var amountView: TextView
    private lateinit var logoView: AppCompatImageView
    private lateinit var backView: ImageView
    private lateinit var closeView: ImageView
    /**
     * Created at most once, in the coin list observer, so later list emissions do not replace a
     * running timer. startTimer starts it and onDestroy cancels it.
     */
    private var countDownTimer: TickTimer? = null

    //buy or sell 0:buy,1:sell
    private var tradeDirection: Int = 0
    /**
     * The coin list entry whose assetCode matches coinCode. The asset overview observer overwrites
     * its free balance fields.
     */
    private var selectedCoin: OcbsCoinToSelectBean? = null
    /**
     * Starts as the intent extra, then is replaced by the matched entry's own assetCode, so the
     * header shows the list's casing.
     */
    private var coinCode: String = ""
    private var coinName = ""
    private var coinLogoUrl = ""
    /**
     * Quote lifetime in seconds. A coin whose expireTime is 0 falls back to 60; an expireTime of
     * 30 gives a 30000 ms timer.
     */
    private var expireSeconds: Int = 60
    override fun hasToolbar(): Boolean = translucentStatus
    private val viewModel: ResultViewModel by viewModels()
    private var className = this.javaClass.simpleName
    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun getNavigationBarColor() = textColorRes

    override fun getStatusBarColor() = bgColorRes

    override fun getPageName(): String = className

    /**
     * Any exception from cancel is swallowed so that onDestroy still completes.
     */
    fun cancelTimer() {
        try {
            countDownTimer?.cancel()
        } catch (ignore: Exception) {
        }

    }

    /**
     * Sets RESULT_OK before finishing. The close button and the hidden bottom sheet call finish
     * without setting a result, so the caller can tell the two apart.
     */
    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun isSlideFromRight(): Boolean {
        return transparentNav
    }

    private var layoutRes = R.layout.activity_ocbs_trade
    private val bgColorRes = R.color.grey_1000
    private val textColorRes = R.color.grey_700

    fun hideTopGroup() {
        topViewGroup.visibility = View.GONE
    }

    fun showResultFragment(
        resultStatus: String,
        fiatAmount: String?,
        cryptoAmount: String,
        cryptoName: String,
        selectRecurringType: RecurringTypeBean?,
        recurringBuyid: Int,
        bankAccountId: String? = null
    ) {
        // The result fragment is kept in a field so that a later showTradeFragment can remove it
        // again.
        resultFragment = OcbsTradeResultFragment.newInstance(
            tradeDirection,
            resultStatus,
            fiatAmount,
            cryptoAmount,
            cryptoName,
            selectRecurringType,
            recurringBuyid,
            bankAccountId
        )
        // The result goes into result_container, not layoutContainer. commitAllowingStateLoss lets
        // it be shown even after the activity state has been saved.
        supportFragmentManager.beginTransaction().apply {
            resultFragment?.also {
                replace(R.id.result_container, it)
                    .commitAllowingStateLoss()
            }
        }
    }

    private var coinList = ArrayList<OcbsCoinToSelectBean>()
    override fun initBeforeCreate() {
        super.initBeforeCreate()
        withViewModelAgent { agent ->
            agent.getViewModel(AssetOverviewLiveData::class.java)?.observe2(this@OcbsTradeActivity, Observer {
                // Only the asset whose assetName equals coinName, compared with case, is used. If
                // no coin has been selected yet, the balance assignments are skipped but
                // updateViews still runs.
                if (it != null && it.assets.isNotEmpty()) {
                    it.assets.forEach {
                        if (it.assetName == coinName) {
                            selectedCoin?.freeAmount = it.free
                            selectedCoin?.freeUsdValue = it.freeUsdValue
                            updateViews()
                        }
                    }
                }
            })
            agent.getViewModel(CoinListLiveData::class.java)?.observe2(this@OcbsTradeActivity, Observer {
                coinList.clear()

                // For a buy, this takes the sub-list under the buy entry whose assetCode is USD.
                // For a sell, it keeps the sell entries whose own sub-list contains USD. Null data
                // or no match gives an empty list, so nothing is selected and no fragment is
                // shown.
                val subSelector =
                    if (tradeDirection == 0) it?.buySelector?.find { it.assetCode == "USD" }?.subSelector
                        ?: arrayListOf<OcbsCoinToSelectBean>() else it?.sellSelector?.filter { it.subSelector?.any { it.assetCode == "USD" } ?: false }
                        ?: arrayListOf<OcbsCoinToSelectBean>()
                coinList.addAll(subSelector)
                coinList.forEach {
                    // The match ignores case, so an intent asset "btc" selects the entry "BTC".
                    // With duplicate matches the last one wins selectedCoin, but the fragment and
                    // the timer are still created only once.
                    if (it.assetCode.equals(coinCode, true)) {
                        selectedCoin = it
                        coinCode = it.assetCode ?: ""
                        coinName = it.assetName ?: ""
                        coinLogoUrl = it.logoUrl ?: ""
                        expireSeconds = if (it.expireTime == 0) 60 else it.expireTime
                        // Total time is expireSeconds*1000 ms with a 1000 ms tick. onTick posts
                        // whole seconds rounded up: 59400 ms gives 59+1=60, and 500 ms gives 1.
                        // onFinish posts 0, so the observers of ResultViewModel only see 0 once
                        // the timer has expired.
                        if (countDownTimer == null) countDownTimer =
                            TickTimer.TickTimerFactory.create(expireSeconds * 1000L, 1000L, object : TickTimer.TickListener {
                                override fun onTick(millisUntilFinished: Long) {
                                    viewModel.getStatusLiveData().value = (millisUntilFinished / 1000).toInt() + 1
                                }

                                override fun onFinish() {
                                    viewModel.getStatusLiveData().value = 0
                                }
                            })
                        showTradeFragment()
                        updateViews()
                    }
                }
                // This runs after the selection step on every coin list emission, and only for a
                // logged-in user.
                if (LoginStateHelper.getLoginState().isLogin) {
                    clearViewModel(AssetOverviewLiveData::class.java)
                }
            })
        }
    }

    /**
     * Finishing with RESULT_OK right after launching the payment screen leaves that screen as the
     * one the user sees.
     */
    fun openPaymentActivity(paymentBankAccountId: String) {
        startActivity(ServiceLocator.getService(PaymentNavigator::class.java).createPaymentIntent(this, paymentBankAccountId))
        finishWithResult()
    }

    fun showConfirmFragment(
        ocbsConfirmInfoBean: OcbsTradeConfirmInfoBean,
        currentPayment: PaymentCardInfo,
        recurringType: RecurringTypeBean?,
        coinName: String
    ) {
        // The confirm screen type follows tradeDirection: 0 gives the buy confirm screen, anything
        // else the sell confirm screen.
        confirmFragment = if (tradeDirection == 0) OcbsBuyConfirmFragment.newInstance(
            ocbsConfirmInfoBean,
            currentPayment,
            recurringType,
            coinName
        )
        else OcbsSellConfirmFragment.newInstance(
            ocbsConfirmInfoBean,
            currentPayment,
            recurringType,
            coinName
        )
        // The trade fragment is hidden rather than replaced, and the step is added to the back
        // stack, so popping shows the same trade fragment again. If currentFragment is null
        // nothing is committed.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            ).addToBackStack(null)
            .apply {
                confirmFragment?.also {
                    currentFragment?.apply {
                        hide(this).add(R.id.layoutContainer, it)
                            .commit()
                    }

                }
            }

    }

    fun showPaymentMethods(
        paymentList: ArrayList<PaymentCardInfo>,
        paymentSelectedAction: (paymentId: Int, payment: PaymentCardInfo) -> Unit
    ) {
        val fragment = OcbsBuyPaymentMethodFragment.newInstance(paymentList)
        // Both callbacks first pop the payment-method screen off the back stack before acting.
        fragment.listener = (object : OcbsBuyPaymentMethodFragment.PaymentMethodListener {
            override fun onAddPaymentMethod() {
                supportFragmentManager.popBackStack()
                currentFragment?.also {
                    val navigator = ServiceLocator.getService(PaymentNavigator::class.java)
                    // Returns early when the payment fragment is no longer attached to an
                    // activity.
                    val activity = fragment.activity ?: return
                    val intent = navigator.createCardIntent(activity)
                    intent.putExtra("add_paymethod_from", "add_paymethod_from_ocbs_buy")
                    // Launched from the trade fragment with request code 17, so that fragment
                    // receives the result.
                    it.startActivityForResult(intent, 17)
                }
            }

            override fun onPaymentMethodSelected(paymentId: Int, payment: PaymentCardInfo) {
                supportFragmentManager.popBackStack()
                paymentSelectedAction.invoke(paymentId, payment)
            }
        })

        // Uses the same hide-and-add back-stack step as the confirm screen, and likewise commits
        // nothing when there is no current fragment.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            ).addToBackStack(null)
            .apply {
                currentFragment?.also {
                    hide(it).add(R.id.layoutContainer, fragment)
                        .commit()
                }

            }

    }

    fun setBackVisible(visible: Boolean) {
        backView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showTopGroup() {
        topViewGroup.visibility = View.VISIBLE
    }


    /**
     * Safe to call again: the fragment is built only once. While selectedCoin is null it stays
     * null and the transaction below commits nothing.
     */
    fun showTradeFragment() {
        if (currentFragment == null) {
            currentFragment = if (tradeDirection == 0) {
                val isRecurring = intent?.getBooleanExtra("KEY_EXTRA_TRADE_IS_RECURRING_BUY", false)
                    ?: false
                val recurringPeriod = intent?.getIntExtra("KEY_EXTRA_RECURRING_BUY_PERIOD", -1)
                    ?: -1
                selectedCoin?.let {
                    // A recurring period extra other than -1 selects the recurring buy instance.
                    // Otherwise the plain buy fragment is used with the isRecurring flag.
                    if (recurringPeriod != -1) OcbsBuyFragment.newRecurringInstance(
                        selectedCoin!!,
                        recurringPeriod
                    ) else OcbsBuyFragment.newInstance(selectedCoin!!, isRecurring)
                }
            } else {
                selectedCoin?.let { OcbsSellFragment.newInstance(it) }
            }
        }
        supportFragmentManager.beginTransaction().apply {
            // If a result fragment exists, it is removed in the same transaction and no animations
            // are set. Otherwise the enter animation is 0 and the other three are slides.
            resultFragment?.let { remove(it) } ?: setCustomAnimations(
                0,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )

            currentFragment?.also {
                replace(R.id.layoutContainer, it)
                    .show(it)
                    .commitAllowingStateLoss()
            }

        }
    }

    /**
     * Does nothing until the coin list observer has created the timer.
     */
    fun startTimer() {
        countDownTimer?.start()
    }

    override fun initView(savedInstanceState: Bundle?) {
        topViewGroup = findViewById<Group>(R.id.topViewGroup)
        valuationsView = findViewById(R.id.tvValuations)
        coinView = findViewById(R.id.tvCoin)
        coinNameView = findViewById(R.id.tvCoinName)
        amountView = findViewById(R.id.tvAmount)
        logoView = findViewById(R.id.imageLogo)
        backView = findViewById(R.id.iv_back)
        // Routes the back button through onBackPressed, so open fragments are popped before the
        // activity closes.
        with(ViewClickUtil) { backView.subscribeClickAction(disposables) {
            onBackPressed()
        } }
        closeView = findViewById(R.id.iv_close)
        with(ViewClickUtil) { closeView.subscribeClickAction(disposables) { finish() } }
        // Peek height is set to the full screen height and the sheet starts expanded. Dragging it
        // down to hidden finishes the activity.
        val behavior = BottomSheetBehavior.from(
            findViewById<LinearLayout>(R.id.scrollable_container)
        )
        val height = resources.displayMetrics.heightPixels
        behavior.peekHeight = height
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }
        })
    }

    override fun onBackPressed() {
        // When BackPressHelper.dispatchBackPressed returns true, one fragment is popped. An
        // IllegalStateException from popping after the state has been saved is ignored.
        if (BackPressHelper.dispatchBackPressed(this)) {
            try {
                supportFragmentManager.popBackStack()
            } catch (ignore: IllegalStateException) {
            }

        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first.
        clearViewModel(CoinListLiveData::class.java)
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Both values are read here and decide which coin the coin list observer matches. The
        // direction defaults to 0 (buy).
        tradeDirection = intent?.getIntExtra("KEY_EXTRA_TRADE_DIRECTION", 0) ?: 0
        coinCode = intent?.getStringExtra("KEY_EXTRA_TRADE_ASSET") ?: ""

    }

    /**
     * Only a buy shows the quote. It is prefixed with the USD symbol and passed to FormatUtils
     * with 2 decimals.
     */
    @SuppressLint("SetTextI18n")
    override fun showMessage(quotePrice: String) {
        if (tradeDirection == 0) amountView.text =
            CurrencySymbol.USD.symbol + FormatUtils.formatString(quotePrice, 2)
    }

    private fun updateViews() {
        coinView.text = coinCode
        coinNameView.text = coinName
        // A blank logo URL skips image loading, so the previous logo is kept.
        if (!coinLogoUrl.isBlank()) {
            logoView.loadUrl(coinLogoUrl)
        }
        // A sell shows the free balance and its dollar value. A buy hides the valuation line and
        // sets the amount text to 18sp.
        if (tradeDirection == 1) {
            valuationsView.visibility = View.VISIBLE
            selectedCoin?.apply {
                val freeAmount = this.freeAmount
                val freeUsdValue = this.freeUsdValue
                amountView.text = formatAmount(freeAmount ?: "")
                valuationsView.text = "$" + FormatUtils
                    .formatString(formatAmount(freeUsdValue ?: ""), 2)
            }
        } else {
            amountView.textSize = 18F
            valuationsView.visibility = View.GONE
        }
    }

    /**
     * Commas become dots before parsing, so "0,50" turns into "0.50" and is shown as "0.5". An
     * empty value, or one that parses to zero, returns "0".
     */
    private fun formatAmount(value: String): String {
        var formatAmountText = value
        if (formatAmountText.contains(",")) {
            formatAmountText = formatAmountText.replace(",", ".")
        }
        return if (formatAmountText.isNotEmpty() && formatAmountText.toDoubleOrZero() != 0.0) {
            FormatUtils.stripTrailingZerosPlain(formatAmountText)
        } else "0"
    }
}
