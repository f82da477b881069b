/*
 * Drives the sell entry screen. Keypad input, the percentage shortcuts and the layout toggle are
 * passed to an OcbsSellViewModel, and renderViewState draws back its selection flags, balance name
 * and balance text. The chosen coin arrives in the arguments and is read in onBeforeCreate before
 * the base version runs. getViewModelFactory then builds the view model from that coin's code,
 * name and size. Views are looked up in initViews after the base class has set up its own,
 * including the keypad, and the activity's back button is hidden whenever the screen resumes or is
 * unhidden.
 */
package com.binance.ocbs.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.binance.dev.base.extensions.toIntOrZero
import com.binance.ocbs.R
import com.binance.ocbs.activity.OcbsTradeActivity
import com.binance.ocbs.activity.presenter.BaseOcbsTradeViewModel
import com.binance.ocbs.activity.presenter.OcbsBuyViewModelFactory
import com.binance.ocbs.activity.presenter.OcbsSellViewModel
import com.binance.ocbs.data.repository.pojo.OcbsCoinToSelectBean
import com.components.basic.keyboard.DigitalKeyboard

class OcbsSellFragment : BaseOcbsTradeFragment<OcbsSellViewModel>() {

    private var changeLayout: ConstraintLayout? = null
    private var layoutId = R.layout.fragment_ocbs_sell

    private var sell25View: TextView? = null
    private var sell50View: TextView? = null
    private var sellAllView: TextView? = null

    private var balanceNameView: TextView? = null
    private var balanceView: TextView? = null
    private var coinView: TextView? = null
    /**
     * Null until onBeforeCreate reads it. A missing coin gives the factory empty strings.
     */
    private var coinBean: OcbsCoinToSelectBean? = null

    override fun getViewModelClass() = OcbsSellViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // A missing size is read as "0" before conversion.
        return OcbsBuyViewModelFactory(
            coinBean?.assetCode ?: "",
            coinBean?.assetName ?: "",
            (coinBean?.size ?: "0").toIntOrZero()
        )
    }

    override fun onBeforeCreate() {
        // Assigned before super.onBeforeCreate so coinBean is already set when the base class
        // continues.
        coinBean = arguments?.getParcelable("KEY_EXTRA_TRADE_COIN")
        super.onBeforeCreate()
    }

    override fun updateCoinText(coinText: String) {
        coinView?.text = coinText
    }

    override fun setTradeTitle(text: String) {
        // Writes into the balance view, which renderViewState also fills from
        // paymentMethodIdOrBalanceText.
        balanceView?.text = text
    }

    override fun getLayoutId(): Int = layoutId

    override fun renderViewState(state: BaseOcbsTradeViewModel.ViewState) {
        super.renderViewState(state)
        // Any other state type gets only the base rendering.
        if (state is OcbsSellViewModel.OcbsSellViewState) {
            setSelectionStates(
                state.is25Selected,
                state.is50Selected,
                state.isAllSelected
            )
            setBalanceName(state.paymentMethodBeanValue)
            // A null balance text leaves the old text on screen, while a null balance name clears
            // its view.
            state.paymentMethodIdOrBalanceText?.let { setTradeTitle(it) }
        }
    }

    override val tradeId = "SELL"

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        super.initViews(root, savedInstanceState)

        changeLayout = root.findViewById(R.id.change_layout)
        sell25View = root.findViewById(R.id.tvSell25)
        sell50View = root.findViewById(R.id.tvSell50)
        sellAllView = root.findViewById(R.id.tvSellAll)

        balanceNameView = root.findViewById(R.id.tvBalanceName)
        balanceView = root.findViewById(R.id.tv_balance)
        coinView = root.findViewById(R.id.tv_change_coin)

        changeLayout?.setOnClickListener {
            // Flips the view model's show type.
            viewModel.switchShowType()
        }

        recyclerViewKeyBoard.keyBoardItemClickListener = (object : DigitalKeyboard.OnKeyClickListener {
            override fun onKeyClick(editString: String) {
                // Typing clears the shortcut highlights locally, then passes the whole edit string
                // to the view model.
                clearSelectedState()
                viewModel.setInputAmount(editString)
            }
        })

        sell25View?.setOnClickListener {
            // Each shortcut sends its own code (100, 200 or 300) to the view model. The highlight
            // comes back only through renderViewState.
            viewModel.onPercentSelected(100)
        }

        sell50View?.setOnClickListener {
            viewModel.onPercentSelected(200)
        }

        sellAllView?.setOnClickListener {
            viewModel.onPercentSelected(300)
        }
    }

    private fun setSelectionStates(
        is25Selected: Boolean,
        is50Selected: Boolean,
        isAllSelected: Boolean
    ) {
        sell25View?.isSelected = is25Selected
        sell50View?.isSelected = is50Selected
        sellAllView?.isSelected = isAllSelected
    }

    /**
     * This does not come from view-model state, so the next render can set the flags again.
     */
    private fun clearSelectedState() {
        sell25View?.isSelected = false
        sell50View?.isSelected = false
        sellAllView?.isSelected = false
    }

    /**
     * Gives the base class the same view model under its sell-specific type.
     */
    override val tradeViewModel: OcbsSellViewModel get() {
        return viewModel
    }

    private fun setBalanceName(paymentMethodBeanValue: String?) {
        balanceNameView?.text = paymentMethodBeanValue
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments switched with show and hide do not get onResume, so the back button is also
        // hidden here. The cast throws if the host is not OcbsTradeActivity.
        if (!hidden) {
            (activity as OcbsTradeActivity).setBackVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as OcbsTradeActivity).setBackVisible(false)
    }

    /**
     * Nothing to load here, because onBeforeCreate already reads the coin.
     */
    override fun initData(savedInstanceState: Bundle?) {}

    companion object {
        /**
         * The coin must be passed under this key for onBeforeCreate to find it. Without it the
         * factory gets empty values.
         */
        fun newInstance(ocbsCoinBean: OcbsCoinToSelectBean): OcbsSellFragment {
            return OcbsSellFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("KEY_EXTRA_TRADE_COIN", ocbsCoinBean)
                }
            }
        }
    }

}
