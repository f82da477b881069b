/*
 * Shows one trade order's details and its individual fills. The order comes from a parcelable or
 * JSON intent extra, or from the view model when an order id and symbol are given. showOrder
 * renders each order into the header views, and reportOrderView then asks the view model for that
 * order's trades when the user is logged in. The trade list comes back through handleViewState,
 * which drives the progress dialog and hands data to showFeeSummary to total amounts and fees and
 * fill the record list. The symbol field, filled from the intent or from the first order shown,
 * also feeds the markets shortcut in the toolbar.
 */
package com.binance.trade.internal.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.extensions.toDoubleOrZero
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppStyle
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.FormatUtils
import com.binance.dev.base.util.NumericUtils
import com.binance.dev.base.util.StringDecimalMath
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.market.api.ModuleNavigator
import com.binance.trade.internal.R
import com.binance.trade.internal.adapter.TradeRecordAdapter
import com.binance.trade.internal.orderdetail.OrderDetailsViewState
import com.binance.trade.internal.orderdetail.viewmodel.OrderDetailViewModel
import com.binance.trade.internal.repository.pojo.TradeDetail
import com.binance.trade.internal.repository.pojo.TradeOrder
import com.binance.us.hydrogen.utils.ActivityUtils
import com.google.gson.Gson
import module.core.service.api.ServiceLocator
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class OrderDetailActivity : BaseAppActivity() {
    private var partialFilledView: TextView? = null

    private var typeView: TextView? = null

    private var filledView: TextView? = null

    private var amountView: TextView? = null

    private var avgPriceView: TextView? = null

    private var priceView: TextView? = null

    private var conditionsView: TextView? = null

    private var feeView: TextView? = null

    private var totalView: TextView? = null

    private var conditionsLayout: LinearLayout? = null

    private var recyclerView: RecyclerView? = null

    private var layoutManager: LinearLayoutManager? = null

    private var adapter:TradeRecordAdapter? = null

    /**
     * The order most recently rendered, whether it came from the intent or from the view model.
     */
    private var order:TradeOrder? = null

    /**
     * Read from the intent; it selects loadOrder or loadMainOrder, and a closed order without
     * detail is drawn grey.
     */
    private var isOpenOrder:Boolean = false

    private var symbolView: TextView? = null

    private val viewModel: OrderDetailViewModel by viewModels()

    override fun getPageName(): String = OrderDetailActivity::class.java.simpleName

    override fun getLayoutId(): Int = R.layout.activity_order_detail

    override fun hasToolbar() = true

    private val maxCount = 10000

    /**
     * Fixed once per activity instance, so every detail request from this screen shares one end
     * time.
     */
    private val endTime = System.currentTimeMillis().toString()

    /**
     * Computes exeQty × 100 / originQty, truncated to two decimals. For example, 0.5 filled of 2
     * gives "25.00". A zero or unparsable quantity throws inside the try, so the error is logged
     * and an empty string is returned.
     */
    private fun computeFilledPercent(exeQty: String, originQty: String): String {
        return try {
            BigDecimal(exeQty)
                .multiply(BigDecimal("100"))
                .divide(BigDecimal(originQty), 2, RoundingMode.DOWN)
                .toString()
        } catch (e: Exception) {
            AppLogger.logError("computeFilledPercent", e.toString())
            ""
        }
    }

    private fun showOrder(history: TradeOrder) {
        symbolView?.text = buildSymbolTitle(history.baseAsset.uppercase(Locale.US),history.quoteAsset.uppercase(Locale.US))
        // Keeps a symbol passed in the intent; otherwise builds one such as "BTCUSDT", so the
        // markets shortcut and the reload check in initListeners have a value.
        if (symbol.isEmpty()) {
            symbol = "${history.baseAsset.uppercase(Locale.US)}${history.quoteAsset.uppercase(Locale.US)}"
        }
        // A closed order with no detail is drawn grey. Otherwise BUY uses the increasing colour
        // and any other side the decreasing colour, from the styleConfig set in initView.
        if(!isOpenOrder && !history.hasDetail){
            partialFilledView?.setBackgroundResource(R.drawable.rect_color_grey_200_radius_4dp)
            typeView?.setTextColor(AppInfo.instance.getColor(R.color.grey_200))
        }
        else if (history.side == "BUY") {
            partialFilledView?.setBackgroundResource(R.drawable.rect_color_green_400_radius_4dp)
            typeView?.setTextColor(styleConfig.increasingColor)
        } else {
            partialFilledView?.setBackgroundResource(R.drawable.rect_color_red_500_radius_4dp)
            typeView?.setTextColor(styleConfig.decreasingColor)
        }
        // The percent is computed only for a positive executed quantity; an empty or zero quantity
        // shows "0.00%" directly.
        partialFilledView?.text = if(history.executedQty.isNotEmpty() && BigDecimal(history.executedQty)>BigDecimal.ZERO) (computeFilledPercent(history.executedQty, history.origQty) + "%"
            ) else "0.00%"
        // LIMIT and MARKET get their own buy or sell label; every other type falls through to the
        // stop-limit labels.
        val s = when (history.type) {
            "LIMIT" -> {
                if (history.side == "BUY") {
                    AppInfo.instance.getString2(R.string.limit_buy)
                } else {
                    AppInfo.instance.getString2(R.string.limit_sell)
                }
            }
            else -> if (history.type == "MARKET") {
                if (history.side == "BUY") {
                    AppInfo.instance.getString2(R.string.market_buy)
                } else {
                    AppInfo.instance.getString2(R.string.market_sell)
                }
            } else {
                if (history.side == "BUY") {
                    AppInfo.instance.getString2(R.string.stop_limit_buy)
                } else {
                    AppInfo.instance.getString2(R.string.stop_limit_sell)
                }
            }
        }
        typeView?.text = s
        // A stop-loss trigger fires at or above stopPrice for a buy and at or below for a sell.
        // Take-profit reverses both directions. Other types hide the conditions row.
        if (history.type == "STOP_LOSS_LIMIT") {
            conditionsLayout?.visibility = View.VISIBLE
            if (history.side == "BUY") {
                conditionsView?.setText(
                    resources.getString(
                        R.string.format_double_string_no_blank,
                        ">=",
                        history.stopPrice
                    )
                )
            } else {
                conditionsView?.setText(
                    resources.getString(
                        R.string.format_double_string_no_blank,
                        "<=",
                        history.stopPrice
                    )
                )
            }
        } else if (history.type == "TAKE_PROFIT_LIMIT") {
            conditionsLayout?.visibility = View.VISIBLE
            if (history.side == "BUY") {
                conditionsView?.setText(
                    resources.getString(
                        R.string.format_double_string_no_blank,
                        "<=",
                        history.stopPrice
                    )
                )
            } else {
                conditionsView?.setText(
                    resources.getString(
                        R.string.format_double_string_no_blank,
                        ">=",
                        history.stopPrice
                    )
                )
            }
        } else {
            conditionsLayout?.visibility = View.GONE
        }
        // A quantity that parses to zero or less shows "0"; otherwise trailing zeros are stripped,
        // for example "1.50000" shows as "1.5".
        filledView?.setText(
            if (NumericUtils.instance.toDoubleOrZero(history.executedQty) > 0) FormatUtils.instance.stripTrailingZerosFormatted(
                history.executedQty
            )
            else {
                "0"
            }
        )
        amountView?.setText(" / " + FormatUtils.instance.stripTrailingZerosFormatted(history.origQty))
        avgPriceView?.setText(if(NumericUtils.instance.toDoubleOrZero(history.executedPrice)>0) history.executedPrice else "0")
        // Market orders have no limit price, so the price slot shows the market-price label
        // instead.
        if(history.type=="MARKET"){
            priceView?.text = " / " + resources.getString(R.string.simple_market_price)
        }
        else priceView?.text = " / " + history.price
    }

    /**
     * Formats base and quote with R.string.format_symbol, then greys every character from index
     * baseAsset.length to the end. The emphasis stays on the base asset as long as the format
     * starts with it.
     */
    private fun buildSymbolTitle(baseAsset:String,quoteAsset:String): CharSequence {
        val title = SpannableString(AppInfo.instance.getStringWithArgs(R.string.format_symbol, baseAsset,quoteAsset))

        title.setSpan(
            ForegroundColorSpan(AppInfo.instance.getColor(R.color.grey_500)),
            baseAsset.length,title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return title
    }

    /**
     * Trade details are requested only for a logged-in user, using the shared endTime. The result
     * comes back through the getDetailsState observer.
     */
    private fun reportOrderView(accountType:String,history: TradeOrder) {
        val loggedIn = LoginStateHelper.getLoginState()
        val isLoggedIn = loggedIn.isLogin
        val userId =  loggedIn.userId
        if(isLoggedIn) {
            viewModel.loadTradeDetails(accountType, userId, history.orderId, history.symbol, endTime)
        }
    }

    /**
     * The branches are checked in order: loading wins over error, and error wins over data. The
     * data branch leaves the dialog to showFeeSummary, which hides it after binding.
     */
    private fun handleViewState(viewState: OrderDetailsViewState) {
        when {
            viewState.loading -> {
                showProgressDialog()
            }
            viewState.error != null -> {
                hideProgressDialog()
                showErrorDialog(viewState.error)
            }
            viewState.tradeDetailsData != null -> showFeeSummary(viewState.tradeDetailsData)
            else -> {
                hideProgressDialog()
            }
        }
    }

    /**
     * Sums totalQuota over all trades and labels the total with the first trade's quoteAsset. Fees
     * are summed per feeAsset, so two BNB fees and one USDT fee give two entries. Each step goes
     * through StringDecimalMath.add on string forms and is converted back to Double.
     */
    private fun showFeeSummary(data: List<TradeDetail>) {
        val count = if (data.size > maxCount) maxCount else data.size
        var total = 0.0
        var tradeAsset = ""
        var totalFees = ""
        val feeList = HashMap<String, Double>()
        for (trade in data) {
            if (tradeAsset.isEmpty()) tradeAsset = trade.quoteAsset
            total = StringDecimalMath.add(
                NumericUtils.instance.toDoubleOrZero(trade.totalQuota).toString(),
                total.toString()
            ).toDoubleOrZero()
            // Trades with an empty fee asset add nothing to the fee summary.
            if (trade.feeAsset.isNotEmpty()) {
                if (feeList.containsKey(trade.feeAsset)) {
                    feeList[trade.feeAsset]?.let {
                        feeList[trade.feeAsset] = StringDecimalMath.add(
                            NumericUtils.instance.toDoubleOrZero(trade.fee).toString(),
                            it.toString()
                        ).toDoubleOrZero()
                    }
                } else {
                    feeList[trade.feeAsset] = NumericUtils.instance.toDoubleOrZero(trade.fee)
                }
            }
        }
        // Rounds the total to eight decimals before stripping trailing zeros for display.
        val formattedTotal = FormatUtils.instance.formatDouble(total, 8)
        // The placeholder is used only when the formatted string trims to empty.
        totalView?.text = resources.getString(R.string.format_double_string,FormatUtils.instance.stripTrailingZerosPlain(formattedTotal),tradeAsset).takeIf { it.trim().isNotEmpty() } ?: AppInfo.instance.getString2(R.string.order_detail_placeholder)
        // Joins the per-asset sums as "x A + y B". The order follows HashMap iteration, so it is
        // not fixed.
        for (item in feeList) {
            totalFees = if (totalFees.isEmpty()) {
                "${FormatUtils.instance.stripTrailingZerosPlain(item.value.toString())} ${item.key}"
            } else {
                "$totalFees + ${FormatUtils.instance.stripTrailingZerosPlain(item.value.toString())} ${item.key}"
            }
        }
        // With no fee asset on any trade the string stays empty, and the placeholder is shown.
        feeView?.text = totalFees.takeIf { it.trim().isNotEmpty() } ?: AppInfo.instance.getString2(R.string.order_detail_placeholder)
        // The adapter gets a copy of the list, then a full refresh.
        adapter?.records = data.toList()
        adapter?.notifyDataSetChanged()
        hideProgressDialog()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(resources.getString(R.string.order_detail))
        // styleConfig must be set before showOrder reads its increasing and decreasing colours.
        styleConfig = AppStyle()
        symbolView = findViewById(R.id.tvSymbol)
        typeView = findViewById(R.id.tvType)
        partialFilledView = findViewById(R.id.tvPartialFilled)
        filledView = findViewById(R.id.tvFilled)
        amountView = findViewById(R.id.tvAmount)
        avgPriceView = findViewById(R.id.tvAvg)
        priceView = findViewById(R.id.tvPrice)
        conditionsView = findViewById(R.id.tvConditions)
        feeView =findViewById(R.id.tvFee)
        totalView = findViewById(R.id.tvTotal)
        val typeLayout = findViewById<LinearLayout>(R.id.llType)
        conditionsLayout = findViewById(R.id.llConditions)
        recyclerView = findViewById(R.id.recyclerView)
        layoutManager = LinearLayoutManager(this@OrderDetailActivity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = TradeRecordAdapter(this@OrderDetailActivity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Hidden until showOrder finds a stop-loss or take-profit order.
        conditionsLayout?.visibility = View.GONE
        recyclerView?.addItemDecoration(
            DividerItemDecoration2(
                ColorDrawable(
                    ContextCompat.getColor(
                        this@OrderDetailActivity,
                        R.color.primary_divider
                    )
                ),
                1,
                0
            )
        )
        setRightIconVisible(true)
        setRightIcon(R.drawable.ic_order_markets)
        // Opens the markets module for the current symbol. Taps are ignored while no symbol is
        // known.
        setRightIconClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                    if(symbol.isNotEmpty()){
                        val intent = ServiceLocator.getService(ModuleNavigator::class.java).createIntent(
                            this@OrderDetailActivity
                        )
                        intent.putExtra("bundle_symbol",symbol)
                        ActivityUtils.startIntent(this@OrderDetailActivity,intent)
                    }
            }
        })
    }

    /**
     * Filled from the bundle_symbol extra or derived in showOrder; it gates the reload in
     * initListeners and the markets shortcut.
     */
    private var symbol:String = ""

    override fun initListeners(savedInstanceState: Bundle?) {
        intent?.let {
            val history = it.getParcelableExtra<TradeOrder>("bundle_data")
            // Defaults to "MAIN" when the caller passes no account type.
            val accountType = it.getStringExtra("accountType")?:"MAIN"
            val json = it.getStringExtra("bundle_order")
            isOpenOrder = it.getBooleanExtra("bundle_is_open_order",false)
            val orderId = it.getStringExtra("bundle_id")
            symbol = it.getStringExtra("bundle_symbol")?:""

            // The observers are registered before any load starts, so results from the loads below
            // are rendered.
            viewModel.getDetailsState().observe(this) {
                handleViewState(it)
            }

            // Each order from the view model is rendered again and triggers a fresh trade-detail
            // request.
            viewModel.getOrder().observe(this) {
                order = it
                showOrder(it)
                reportOrderView(accountType,it)
            }
            // A parcelable order takes precedence; the JSON extra is parsed only when no
            // parcelable order is present.
            if (history != null) {
                order = history
                showOrder(history)
                reportOrderView(accountType,history)
            } else {
                if (!json.isNullOrEmpty()) {
                    order = Gson().fromJson(json,TradeOrder::class.java)
                    order?.let {
                        showOrder(it)
                        reportOrderView(accountType,it)
                    }
                }
            }
            // A symbol derived by showOrder above also satisfies this check. An order id then
            // triggers a reload of the order even after an intent order has already been shown.
            if(!orderId.isNullOrEmpty() && symbol.isNotBlank()){
                if(isOpenOrder){
                    viewModel.loadOrder(orderId,symbol)
                }
                else{
                    viewModel.loadMainOrder(orderId,symbol)
                }
            }
        }
    }
}
