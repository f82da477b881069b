/*
 * Base screen for entering a trade amount: it binds the amount, unit, valuation and confirm views,
 * then renders the view model's ViewState and acts on its events. Data flows one way: the view
 * model publishes state and events, which are observed against the view lifecycle, and the
 * fragment applies them to views or forwards them to the host OcbsTradeActivity. An
 * activity-scoped ResultViewModel drives a countdown label and republishes input when the count
 * reaches zero. Edits to the amount text are pushed back to the view model through a TextWatcher.
 * The amount's maximum width is recomputed after layout whenever the visible unit label may have
 * changed.
 */
package com.binance.ocbs.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.textEqual
import com.binance.dev.base.widgets.AutoAdjustTextView
import com.binance.launcher.sdk.pojo.UserAssets
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.ocbs.R
import com.binance.ocbs.activity.OcbsTradeActivity
import com.binance.ocbs.activity.presenter.BaseOcbsTradeViewModel
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.data.repository.pojo.OcbsTradeConfirmInfoBean
import com.binance.ocbs.data.repository.pojo.PaymentCardInfo
import com.binance.ocbs.listener.OnQuotaChangeListener
import com.components.basic.keyboard.DigitalKeyboard

abstract class BaseOcbsTradeFragment<T : BaseOcbsTradeViewModel<out BaseOcbsTradeViewModel.ViewState>> : BaseViewModelFragment<T>() {

    /**
     * Built from the activity rather than this fragment, so the countdown is shared with the host
     * activity and outlives this fragment's view.
     */
    private val timeExpireViewModel by lazy {
        ViewModelProvider(activity!!)[ResultViewModel::class.java]
    }

    private var timeCountDownView: TextView? = null
    /**
     * Forwards each asset snapshot, including null, to the trade view model.
     */
    private val assetsObserver = Observer<UserAssets?> { t -> tradeViewModel?.onCoinPriceUpdated(t) }
    /**
     * Each lateinit view below is assigned in initViews; touching one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvTradeCoinAmount: AutoAdjustTextView
    private lateinit var tvValuations: TextView
    private lateinit var btnConfirmToPreview: Button
    private lateinit var tvCryptoUnit: TextView
    private lateinit var tvUSDUnit: TextView
    private lateinit var coinLayout: ConstraintLayout
    private lateinit var valuationsLayout: LinearLayout

    protected lateinit var recyclerViewKeyBoard: DigitalKeyboard
    abstract val tradeViewModel: T?
    protected val presenter: T get() = viewModel

    abstract fun setTradeTitle(text: String)
    abstract val tradeId: String
    abstract fun updateCoinText(coinText: String)

    @CallSuper
    protected open fun renderViewState(state: BaseOcbsTradeViewModel.ViewState) {
        updateUnitDisplay(state.coinViewIsFiatUnit, state.cryptoUniText)

        state.paymentMethodIdOrBalanceText?.let { setTradeTitle(it) }
        state.cryptoUniText?.let { setCryptoUnitText(it) }
        state.buttonConfirmEnabled?.let { setConfirmButtonEnabled(it) }
        // The converted value goes straight to setTextColor as a color value; it is not resolved
        // as a resource id.
        state.tradeCoinAmountColor?.toInt()?.let { setTradeAmountColor(it) }
        state.tradeCoinAmountText?.let { setTradeAmountText(it) }
        state.keyBoardTempEditStringBuffer?.let { setKeyboardTempBuffer(it) }
        state.valuations?.let { setValuationsText(it) }
        state.changeCoinViewText?.let { updateCoinText(it) }
        state.quotaPrice?.let { notifyQuotaChanged(it) }
        state.valuationsVisible?.let { setValuationsVisible(it) }
    }

    open fun openDataChannel() {


        // Observed with the fragment as lifecycle owner. If getViewModel returns null, nothing is
        // observed.
        withViewModelAgent {
            getViewModel(AssetOverviewLiveData::class.java)
                    ?.observe(this@BaseOcbsTradeFragment, assetsObserver)
        }
    }

    @CallSuper
    protected open fun handleTradeAction(event: BaseViewModel.Event) {
        if (event is BaseOcbsTradeViewModel.ClearInputEvent) {
            refreshTradeActivity()
        } else if (event is BaseOcbsTradeViewModel.RefreshEvent) {
            resetAndRestartTradeActivity()
        } else if (event is BaseOcbsTradeViewModel.ConfirmEvent) {
            showConfirmation(event.confirmInfoBean, event.payment, event.recurringType, event.coinName)
        } else if (event is BaseOcbsTradeViewModel.DigitsEvent) {
            onKeyboardDigit(event.digits)
        }
    }

    override fun onCreateSetup() {
        super.onCreateSetup()

        // Each emitted count updates the label; a count of 0 makes the view model publish the
        // current input again.
        timeExpireViewModel.getStatusLiveData().observe(this, Observer<Int> { t ->
            timeCountDownView?.text = getString(R.string.ocbs_string_time_count_down, t)
            if (t == 0) {
                tradeViewModel?.publishInput()
            }
        })
    }

    private fun setConfirmButtonEnabled(enable: Boolean) {
        btnConfirmToPreview.isEnabled = enable
    }

    private fun setTradeAmountColor(colorRes: Int) {
        tvTradeCoinAmount.setTextColor(colorRes)
    }

    private fun setTradeAmountText(text: String) {
        // Setting the text fires the TextWatcher and so refreshInput; skipping equal text avoids a
        // redundant refresh.
        if (tvTradeCoinAmount.text.toString() != text) {
            tvTradeCoinAmount.text = text
        }
    }

    private fun setKeyboardTempBuffer(stringBuffer: StringBuffer) {
        // StringBuffer does not override equals, so this compares references and only swaps in a
        // different buffer object.
        if (recyclerViewKeyBoard.tempEditStringBuffer != stringBuffer) {
            recyclerViewKeyBoard.tempEditStringBuffer = stringBuffer
        }
    }

    private fun setValuationsText(text: CharSequence) {
        tvValuations.text = text
    }

    private fun setCryptoUnitText(text: String) {
        if (!tvCryptoUnit.textEqual(text)) {
            tvCryptoUnit.text = text
        }
    }

    private fun setValuationsVisible(visible: Boolean) {
        // INVISIBLE keeps the row's space, so the layout does not shift when valuations hide.
        valuationsLayout.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun notifyQuotaChanged(quotePrice: String) {
        // If the host does not implement OnQuotaChangeListener, the quote is dropped.
        if (activity is OnQuotaChangeListener) {
            (activity as OnQuotaChangeListener).onQuotaChange(quotePrice)
        }
    }

    private fun showConfirmation(confirmInfoBean: OcbsTradeConfirmInfoBean, payment: PaymentCardInfo, selectType: RecurringTypeBean?, coinName: String) {
        (activity as OcbsTradeActivity)
                .showConfirmFragment(confirmInfoBean, payment, selectType, coinName)
    }

    private fun onKeyboardDigit(digit: Int) {
        recyclerViewKeyBoard.setDecimalDigits(digit)
    }

    private fun updateUnitDisplay(coinViewIsFiatUnit: Boolean?, cryptoUniText: String?) {
        // Equality is read before setCryptoUnitText writes the text, so this records whether the
        // text was different.
        val unitTextChanged = cryptoUniText?.let {
            val updateText = !tvCryptoUnit.textEqual(it)
            setCryptoUnitText(it)
            updateText
        } ?: false

        // A unit change decides the result on its own, whatever the text did
        val shouldUpdateTradeAmountMaxWidth = coinViewIsFiatUnit?.let {
            // True when the unit about to be shown is not yet visible; for example isFiat true
            // with tvUSDUnit GONE gives true.
            val updateWidth = it && tvUSDUnit.visibility != View.VISIBLE ||
                    !it && tvCryptoUnit.visibility != View.VISIBLE
            updateUnitVisibility(it)
            updateWidth
        } ?: unitTextChanged

        if (shouldUpdateTradeAmountMaxWidth) {
            // The width depends on the new label size, which is only known after the next layout;
            // the listener removes itself so it runs once.
            coinLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)

                    updateTradeAmountMaxWidth()
                }
            })
        }
    }

    private fun updateUnitVisibility(isFiatUnit: Boolean) {
        if (isFiatUnit) {
            tvCryptoUnit.visibility = View.GONE
            tvUSDUnit.visibility = View.VISIBLE

        } else {
            tvCryptoUnit.visibility = View.VISIBLE
            tvUSDUnit.visibility = View.GONE
        }
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        // Keeps accessibility services from treating the confirm button as important.
        ViewCompat.setImportantForAccessibility(root.findViewById(R.id.btnConfirmToPreview), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)
        tvTradeCoinAmount = root.findViewById(R.id.tvTradeCoinAmount)
        tvValuations = root.findViewById(R.id.tvValuations)
        recyclerViewKeyBoard = root.findViewById(R.id.recyclerViewKeyBoard)
        btnConfirmToPreview = root.findViewById(R.id.btnConfirmToPreview)
        tvCryptoUnit = root.findViewById(R.id.tvCryptoUnit)
        tvUSDUnit = root.findViewById(R.id.tvUSDUnit)
        coinLayout = root.findViewById(R.id.coin_layout)
        valuationsLayout = root.findViewById(R.id.layoutValuations)
        timeCountDownView = root.findViewById(R.id.tvTimeCountDown)

        // If coinLayout has no size yet or a layout is pending, widths are read after the next
        // layout instead of now.
        if (!ViewCompat.isLaidOut(coinLayout) || coinLayout.isLayoutRequested) {
            coinLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)

                    updateTradeAmountMaxWidth()
                }
            })
        } else {
            updateTradeAmountMaxWidth()
        }
        tvTradeCoinAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every change, including text set from the view model.
                tradeViewModel?.refreshInput()
            }
        })
        // The button starts disabled until a state enables it.
        setConfirmButtonEnabled(false)
        ViewClickUtil.subscribeClick(btnConfirmToPreview) {
            tradeViewModel?.onConfirmClick()
        }
    }

    private fun resetAndRestartTradeActivity() {
        val tradeActivity = activity as OcbsTradeActivity
        tradeActivity.cancelTimer()
        tradeActivity.startTimer()
    }

    private fun refreshTradeActivity() {
        (activity as OcbsTradeActivity)
                .cancelTimer()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request code 17 whose bundle_data is "success" is handled;
        // other results are ignored.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("bundle_data")?.let { result ->
                if (result == "success") {
                    // A missing bundle_id becomes an empty string, and it is stored before
                    // loadPayMethods is called for this trade.
                    tradeViewModel?.tempPayMethodId = data.getStringExtra("bundle_id") ?: ""
                    tradeViewModel?.loadPayMethods(tradeId)
                }
            }
        }
    }

    // Keeps the amount text clear of the unit label on either side
    private fun updateTradeAmountMaxWidth() {
        // Returns early unless a visible unit label has a measured width, so a zero width never
        // shrinks the amount.
        if (!(coinLayout.width > 0 && tvUSDUnit.width > 0 && tvUSDUnit.visibility == View.VISIBLE ||
                        tvCryptoUnit.width > 0 && tvCryptoUnit.visibility == View.VISIBLE)) {
            return
        }

        val unitView: TextView = if (tvUSDUnit.visibility == View.VISIBLE) tvUSDUnit else tvCryptoUnit
        val measuredWidth = unitView.width
        // Worked example: a coinLayout 1000 wide with a 120 wide unit label gives a max width of
        // 1000 - 240 = 760.
        val layoutBound = coinLayout.width - measuredWidth * 2
        // Writing maxWidth only on change avoids a needless relayout.
        if (tvTradeCoinAmount.maxWidth != layoutBound) {
            tvTradeCoinAmount.maxWidth = layoutBound
        }
    }

    override fun onResume() {
        super.onResume()

        tradeViewModel?.run {
            // The asset channel is opened only while the view model holds no assets; input is
            // republished on every resume.
            if (isAssetsEmpty()) {
                openDataChannel()
            }
            publishInput()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.run {
            // Observing with viewLifecycleOwner detaches these observers when the view is
            // destroyed, so a recreated view does not gain duplicate observers.
            messageEvent.observe(viewLifecycleOwner, Observer { (title, message) -> showMessageDialog(title, message) })
            eventLiveData.observe(viewLifecycleOwner, Observer(this@BaseOcbsTradeFragment::handleTradeAction))
            viewState.observe(viewLifecycleOwner, Observer(this@BaseOcbsTradeFragment::renderViewState))
        }

    }
}
