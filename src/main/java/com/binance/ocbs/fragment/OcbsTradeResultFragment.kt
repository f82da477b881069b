/*
 * Shows the final screen of a trade inside OcbsTradeActivity. newInstance packs the trade details
 * into arguments, initData reads them back and passes them to OcbsTradeResultStatusBuilder, and
 * bindStatus fills the title, description, button, optional amount and animated icon from the
 * resulting TitledItem. The finish button's action depends on the stored status string. While
 * visible, the fragment hides the activity's top group and paints both system bars grey, saving
 * the activity's own colors in onStart and restoring them in onStop. The click handlers cast the
 * host to OcbsTradeActivity, so it must be one.
 */
package com.binance.ocbs.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.base.R as BaseR
import com.binance.dev.base.activity.BaseActivity
import com.binance.dev.base.animation.loadAnimation
import com.binance.dev.base.animation.lottie.AnimationResource
import com.binance.dev.base.fragment.BaseAppFragment
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.CurrencySymbol
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.wallet.api.WalletNavigator
import com.binance.ocbs.R
import com.binance.ocbs.activity.OcbsTradeActivity
import com.binance.ocbs.api.data.repository.pojo.RecurringTypeBean
import com.binance.ocbs.data.repository.OcbsTradeResultStatusBuilder
import com.binance.ocbs.data.repository.pojo.PurchaseResultState
import com.binance.ocbs.data.repository.pojo.TitledItem
import com.binance.ocbs.data.repository.pojo.TradeResultState
import com.binance.us.hydrogen.utils.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import module.core.service.api.ServiceLocator

class OcbsTradeResultFragment : BaseAppFragment() {

    /**
     * Status string from the arguments; empty when absent, which the finish button treats like any
     * non-"FAIL" status.
     */
    private var tradeStatus: String = ""
    private var tradeDirection = 0
    private var layoutRes = R.layout.ocbs_trade_result_fragment
    override fun getLayoutId(): Int = layoutRes
    /**
     * Activity bar colors captured in onStart and put back in onStop; grey_1000 only until the
     * first onStart.
     */
    private var statusBarColor = BaseR.color.grey_1000
    private var navigationBarColor = BaseR.color.grey_1000
    private var titleView: TextView? = null
    private var backView: TextView? = null
    private var descView: TextView? = null
    private var priceView: TextView? = null
    private var finishButton: Button? = null
    private var logoView: ImageView? = null

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        titleView = root.findViewById(R.id.tvStatusName)
        backView = root.findViewById(R.id.goBack)
        descView = root.findViewById(R.id.tvDescContent)
        priceView = root.findViewById(R.id.tvTradePrice)
        finishButton = root.findViewById(R.id.btnFinish)
        logoView = root.findViewById(R.id.imgLogo)
        // An exact match on "FAIL" sends the user back to the trade form to retry; every other
        // status, including empty, closes the activity with a result.
        root.findViewById<Button>(R.id.btnFinish)?.setOnClickListener {
            when (tradeStatus) {
                "FAIL" -> {
                    (activity as OcbsTradeActivity).showTradeFragment()
                }
                else -> {
                    (activity as OcbsTradeActivity).finishWithResult()
                }
            }
        }
        root.findViewById<TextView>(R.id.goBack)?.setOnClickListener {
            (activity as OcbsTradeActivity).finishWithResult()
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Missing arguments fall back to direction 0 and empty strings, while fromAmount and
        // recurringType stay null and reach the builder that way.
        tradeDirection = arguments?.getInt("KEY_EXTRA_TRADE_DIRECTION", 0) ?: 0
        tradeStatus = arguments?.getString("KEY_EXTRA_TRADE_STATUS") ?: ""
        val bankAccountId = arguments?.getString("KEY_EXTRA_BANK_ACCOUNT_ID")
        val fromAmount = arguments?.getString("KEY_EXTRA_FROM_AMOUNT")
        val tradeCount = arguments?.getString("KEY_EXTRA_TRADE_COUNT") ?: ""
        val tradeAsset = arguments?.getString("KEY_EXTRA_TRADE_ASSET") ?: ""
        val recurringType =
            arguments?.getParcelable<RecurringTypeBean>("KEY_EXTRA_TRADE_BUY_REPEATED_TYPE")

        //init status
        val resultStatusBuilder = OcbsTradeResultStatusBuilder(
            requireContext(),
            tradeDirection,
            tradeStatus,
            fromAmount,
            tradeCount,
            tradeAsset,
            recurringType
        )
        // The builder's callback receives a value that is handed to the wallet navigator to open a
        // wallet detail screen, after which the host activity is finished, removing this result
        // screen from the back stack.
        bindStatus(resultStatusBuilder.build {
            ActivityUtils.startIntent(
                activity!!, ServiceLocator.getService(WalletNavigator::class.java)
                    .newWalletDetailIntent(context as Activity, it)
            )
            activity?.finish()
        })
    }


    override fun onStart() {
        super.onStart()
        (activity as? OcbsTradeActivity)?.hideTopGroup()
        // Saves the activity's current bar colors before they are overridden below, so onStop can
        // restore them; this cast requires the host to be a BaseActivity.
        statusBarColor =
            activity?.let { (it as BaseActivity).getStatusBarColor() }
                ?: BaseR.color.grey_1000
        navigationBarColor =
            activity?.let { (it as BaseActivity).getNavigationBarColor() }
                ?: BaseR.color.grey_1000
        activity?.let {
            ImmersionBar.with(it)
                .navigationBarColor(BaseR.color.grey_1000)
                .statusBarColor(BaseR.color.grey_1000)
                .init()
        }
    }

    /**
     * Mirrors onStart: shows the top group again and reapplies the saved colors.
     */
    override fun onStop() {
        super.onStop()
        (activity as? OcbsTradeActivity)?.showTopGroup()
        activity?.let {
            ImmersionBar.with(it)
                .navigationBarColor(navigationBarColor)
                .statusBarColor(statusBarColor)
                .init()
        }
    }


    /**
     * Returns null for a null amount, otherwise the symbol, a space and the amount formatted by
     * FormatUtils with argument 2; the color span covers range 0 to 1, only the first character,
     * so for a one-character symbol S and amount A the text "S A" colors just S.
     */
    private fun formatAmountSpan(fromAmount: String?): CharSequence? {
        return fromAmount?.let {
            val amount = FormatUtils.instance.formatString(fromAmount, 2)
            val symbol = CurrencySymbol.USD.symbol
            val priceString = SpannableString("$symbol $amount")
            priceString.setSpan(
                ForegroundColorSpan(
                    AppInfo.instance.getColor(R.color.content_text_color)
                ), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceString
        }
    }


    /**
     * Checks run in order, so a Marker only reveals the back link and never the price; the two
     * success types show the price only when their reference value is non-null. The icon animation
     * loads for every state.
     */
    private fun bindStatus(status: TitledItem) {
        titleView?.text = status.getTitle()
        descView?.text = status.getDescription()
        finishButton?.text = status.getSubtitle()
        if (status is PurchaseResultState) {
            // Makes link spans in the purchase description clickable.
            descView?.movementMethod = LinkMovementMethod.getInstance()
        }
        if (status is TitledItem.Marker) {
            backView?.visibility = View.VISIBLE
        } else if (status is TradeResultState.Success) {
            formatAmountSpan(status.reference)?.let {
                priceView?.visibility = View.VISIBLE
                priceView?.text = it
            }
        } else if (status is PurchaseResultState.SuccessState) {
            formatAmountSpan(status.referenceId)?.let {
                priceView?.visibility = View.VISIBLE
                priceView?.text = it
            }
        }
        logoView?.let { it.loadAnimation(AnimationResource(status.getIconResId())) }
    }


    companion object {
        /**
         * The bundle keys must match the literal strings initData looks up.
         */
        fun newInstance(
            tradeDirection: Int,
            resultStatus: String,
            fromAmount: String?,
            cryptoAmount: String,
            cryptoName: String,
            recurringType: RecurringTypeBean?,
            fromType: Int?,
            bankAccountId: String?
        ): OcbsTradeResultFragment {
            return OcbsTradeResultFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_EXTRA_TRADE_DIRECTION", tradeDirection)
                    putString("KEY_EXTRA_TRADE_STATUS", resultStatus)
                    putString("KEY_EXTRA_TRADE_COUNT", cryptoAmount)
                    putString("KEY_EXTRA_TRADE_ASSET", cryptoName)
                    putString("KEY_EXTRA_FROM_AMOUNT", fromAmount)
                    putString("KEY_EXTRA_BANK_ACCOUNT_ID", bankAccountId)
                    putParcelable("KEY_EXTRA_TRADE_BUY_REPEATED_TYPE", recurringType)
                }
            }
        }


    }
}
