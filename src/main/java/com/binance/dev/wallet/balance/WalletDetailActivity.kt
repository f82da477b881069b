/*
 * Shows one wallet asset's detail page: a balance header with trade buttons, a recurring-buy list
 * and a paged transaction history, all fed by LiveData from WalletDetailViewModel. The asset code
 * comes from the launching intent or saved state and builds the view model factory. When
 * walletAssetLiveData emits a new asset, the delegated property calls onAssetChanged. That method
 * binds the views and runs loadInitialData, which asks the view model whether the asset is held;
 * the answer returns through hasAssetLiveData to onOcbsStatusChanged. Transaction pages load on
 * resume, after a filter change and as the user scrolls, using the shared paging state below.
 */
package com.binance.dev.wallet.balance

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import module.core.service.api.ServiceLocator
import com.binance.datacentral.DataCentral
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.extensions.toArrayList
import com.binance.dev.base.util.ExceptionReporter
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.base.widgets.ThousandTextView
import com.binance.dev.kyc.api.KycApiService
import com.binance.dev.wallet.DepositLauncher
import com.binance.dev.wallet.R
import com.binance.dev.wallet.api.WalletNavigator
import com.binance.dev.wallet.balance.fragments.HistoryTransactionBottomFragment
import com.binance.dev.wallet.dialog.WalletInstantTradeBottomDialog
import com.binance.dev.wallet.dialog.WalletRecBuyPeriodsDialog
import com.binance.dev.wallet.fundshistory.TransactionHistoryDetailActivity
import com.binance.dev.wallet.repository.pojo.RecurringBuyInfoBean
import com.binance.dev.wallet.repository.pojo.TransactionHistoryBean
import com.binance.dev.wallet.view.BalanceTopView
import com.binance.dev.wallet.view.RecurringBuyListView
import com.binance.dev.wallet.view.TransactionHistoryListView
import com.binance.dev.wallet.view.WalletDetailTopFloatBar
import com.binance.dev.wallet.viewmodel.WalletDetailViewModelFactory
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.CoinListLiveData
import com.binance.ocbs.api.TradeJumper
import com.binance.trade.api.TradeNavigator
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * viewModelFactory reads the lateinit assetCode, so it must not be read before initView has
 * assigned that field.
 */
class WalletDetailActivity : BaseViewModelActivity<WalletDetailViewModel>() {

    /**
     * Last value received from hasAssetLiveData. It decides whether a zero balance still gets a
     * buy button and whether the badge may appear.
     */
    private var isOcbsCoin = false
    /**
     * True while a checkAssetHeld or loadRecurringInfo request is pending. showRecurringBuys and
     * onOcbsStatusChanged(true) clear it, and loadInitialData checks it.
     */
    private var awaitingAssetLoad = false
    private var showBackButton = true
    /**
     * Makes loadInitialData act once per setting. goRecurringBuy sets it back to true, and so does
     * a buy through goToTrade, so the next onResume reruns the load.
     */
    private var needsInitialLoad = true
    private var tag = WalletDetailActivity::class.java.simpleName
    private var layoutId = R.layout.activity_wallet_detail
    /**
     * Highest page number requested so far, starting at 1. currentPage is the page the next
     * loadTransactions call asks for.
     */
    private var pageCounter = AtomicInteger(1)
    private var currentPage = pageCounter.get()
    /**
     * Scroll range recorded each time the bottom is reached; entry i is where page i+1 starts.
     * After reaching the bottom at ranges 2000 and 4000 the list is [0, 2000, 4000] and
     * pageCounter is 3.
     */
    private var pageOffsets: MutableList<Int> = mutableListOf(0)
    /**
     * Screen y of the total balance text, measured on the first scroll event; 0 means it has not
     * been measured yet.
     */
    private var scrollThreshold = 0
    private var logoUrl = ""

    /**
     * Each assignment to asset goes through this observer, which forwards only new non-null values
     * to onAssetChanged.
     */
    private val assetDelegate =
        AssetPropertyObserver<Asset?>(null, this)
    private var asset by assetDelegate
    private lateinit var assetCode: String

    /**
     * View references are looked up in initView and stay null until then.
     */
    private var topFloatBar: WalletDetailTopFloatBar? = null
    private var balanceTopView: BalanceTopView? = null
    private var transactionHistoryListView: TransactionHistoryListView? = null
    private var scrollView: NestedScrollView? = null
    private var totalBalanceView: ThousandTextView? = null
    private var recurringBuyListView: RecurringBuyListView? = null

    /**
     * Chooses the header's second button from the asset's total amount. A zero total hides it
     * unless the coin is OCBS, in which case it becomes a buy button. A positive total gives it
     * the same deposit launch as the first header action, with mode 1. A negative total matches no
     * branch and leaves the button unchanged.
     */
    private fun updateTradeButtons() {
        val totalValue = asset?.totalAmount?.let { BigDecimal(it) } ?: BigDecimal.ZERO
        when {
            // compareTo is used because BigDecimal equals also compares scale: "0.00" compares
            // equal to ZERO but is not equals to it.
            totalValue.compareTo(BigDecimal.ZERO) == 0 && !isOcbsCoin -> {
                balanceTopView?.setSecondBtnVisible(false)
            }

            totalValue.compareTo(BigDecimal.ZERO) == 0 && isOcbsCoin && asset != null -> {
                balanceTopView?.setSecondBtnVisible(true)
                balanceTopView?.setSecondBtnBuyAsset(asset!!) {
                    goToTrade(isBuy = true, isRecurringBuy = false)
                }
            }

            totalValue > BigDecimal.ZERO -> {
                balanceTopView?.setSecondBtnVisible(true)
                balanceTopView?.setSecondBtnWithdraw {
                    val isFiat = asset?.isLegalMoney == true
                    val code = asset?.asset ?: ""
                    DepositLauncher.openDeposit(this, isFiat, code, 1)
                }
            }
        }
    }

    /**
     * When the OCBS status is already known and nothing is pending, recurring info is fetched
     * directly. Otherwise the first call asks the view model whether the asset is held and waits
     * for hasAssetLiveData. Both paths clear needsInitialLoad, so the repeated calls from onResume
     * and onAssetChanged send no second request.
     */
    private fun loadInitialData() {
        if (!awaitingAssetLoad && needsInitialLoad && isOcbsCoin) {
            needsInitialLoad = false
            fetchAssetDetails()
        } else if (needsInitialLoad) {
            needsInitialLoad = false
            viewModel.checkAssetHeld(asset?.assetName ?: "")
            awaitingAssetLoad = true
        }
    }

    /**
     * Applies the held-asset answer. For an OCBS coin it shows the recurring section and starts
     * the recurring info load. The trade buttons and badge are refreshed in both cases.
     */
    private fun onOcbsStatusChanged(isOcbsCoin: Boolean) {
        this.isOcbsCoin = isOcbsCoin
        if (isOcbsCoin) {
            awaitingAssetLoad = false
            showRecurringBuySection()
            fetchAssetDetails()
        }
        updateTradeButtons()
        showOcbsBadge(isOcbsCoin)
    }

    private fun resetTransactionList() {
        transactionHistoryListView?.clearList()
    }

    /**
     * Does nothing until an asset is set, and shows the list only for non-fiat assets. Row 0 is
     * the entry row: with no recurring periods loaded it goes straight to a recurring trade;
     * otherwise it offers the periods in a dialog. Other rows open the recurring purchase page
     * with request code 3, which onActivityResult handles, and rows without an id are ignored.
     */
    private fun showRecurringBuySection() {
        val isLegalMoney = asset?.isLegalMoney ?: return
        if (!isLegalMoney) {
            recurringBuyListView?.visibility = View.VISIBLE
            recurringBuyListView?.setupList { position, infoBean ->
                if (position == 0) {
                    val periods = viewModel.recurringTypesLiveData.value
                    if (periods.isNullOrEmpty()) {
                        goToTrade(true, true)
                    } else {
                        val dialog = WalletRecBuyPeriodsDialog()
                        dialog.arguments = Bundle().apply {
                            putParcelableArrayList(
                                "DIALOG_REC_PERIODS_ARG",
                                periods.toArrayList()
                            )
                        }
                        dialog.listener = (object :
                            WalletRecBuyPeriodsDialog.PeriodSelectedListener {
                            override fun onPeriodSelected(period: Int) {
                                goRecurringBuy(period)
                            }
                        })
                        dialog.show(supportFragmentManager, "WalletRecBuyPeriodsDialogTag")
                    }
                } else {
                    val buyId = infoBean?.recurringBuyId ?: return@setupList
                    val intent = ServiceLocator.getService(WalletNavigator::class.java)
                        .newRecurringPurchaseIntent(this)
                        .apply {
                            putExtra("¨bundle_recurring_buy_id", buyId)
                        }
                    startActivityForResult(
                        intent,
                        3
                    )
                }
            }
        }
    }

    /**
     * Fiat assets have no recurring info to load. The result arrives through
     * recurringBuyInfosLiveData, and showRecurringBuys then clears awaitingAssetLoad.
     */
    private fun fetchAssetDetails() {
        if (asset?.isLegalMoney == true) return
        awaitingAssetLoad = true
        viewModel.loadRecurringInfo(asset?.asset ?: "")
    }

    /**
     * Requests currentPage using the current filter; a transaction type of 0 is sent as null.
     */
    private fun loadTransactions() {
        val filter = viewModel.transactionFilter
        viewModel.loadTransactionHistory(
            asset?.asset ?: "",
            currentPage,
            filter.transactionType.takeIf { it != 0 },
            filter.start,
            filter.end,
            filter.filterCanceled
        )
    }

    private fun goRecurringBuy(recurringTypeOrder: Int) = checkKycThen {
        ServiceLocator.getService(TradeJumper::class.java).jumpToTradeByType(
            this, true, asset!!.asset, recurringTypeOrder
        )
        needsInitialLoad = true
    }

    /**
     * Runs the action only when tryAuthKycFiat returns true; on false nothing else happens here.
     */
    private fun checkKycThen(goToTradeAction: () -> Unit) {
        val kycApi = ServiceLocator.getService(KycApiService::class.java)
        val tryFiat = kycApi.tryAuthKycFiat(true, supportFragmentManager, this)
        if (tryFiat) {
            goToTradeAction()
        }
    }

    /**
     * Leaving for a buy sets needsInitialLoad, so the recurring state is reloaded on return; a
     * sell clears it.
     */
    private fun goToTrade(isBuy: Boolean, isRecurringBuy: Boolean) = checkKycThen {
        ServiceLocator.getService(TradeJumper::class.java)
            .jumpToTrade(this, isBuy, asset!!.asset, isRecurringBuy)
        needsInitialLoad = isBuy
    }

    private fun reloadTransactions() {
        loadTransactions()
    }

    private fun showRecurringBuys(result: List<RecurringBuyInfoBean>) {
        awaitingAssetLoad = false
        recurringBuyListView?.setItems(result)
    }

    /**
     * Paging is reset before the load, so the request after a filter change is for page 1 with an
     * empty offset list.
     */
    private fun refreshAll() {
        scrollToTop()
        resetPaging()
        resetTransactionList()
        reloadTransactions()
    }

    /**
     * Replaces the counter with a new one at 1, so currentPage, pageCounter and pageOffsets all
     * restart together.
     */
    private fun resetPaging() {
        viewModel.clearTransactionHistory()
        currentPage =
            AtomicInteger(1).also { pageCounter = it }.get()
        pageOffsets = mutableListOf(0)
    }

    private fun scrollToTop() {
        scrollView?.smoothScrollTo(0, 0)
    }

    private fun showInstantTradeDialog() {
        // Both choices pass through the KYC check in goToTrade.
        val sellAction: () -> Unit = { goToTrade(false, false) }
        val buyAction: () -> Unit = { goToTrade(true, false) }
        WalletInstantTradeBottomDialog(sellAction, buyAction).apply {
            val args = Bundle()
            val name = asset?.assetName
            if (name != null) {
                args.putString("DIALOG_CRYPTO_NAME_ARG", name)
            }
            arguments = args
        }.show(supportFragmentManager, "WalletInstantTradeBottomDialogTag")
    }

    /**
     * Returns before touching any icon when the flag is false or the balance is not positive. This
     * method can therefore only turn the badge on.
     */
    private fun showOcbsBadge(show: Boolean) {
        val totalValue = asset?.totalAmount?.let { BigDecimal(it) } ?: BigDecimal.ZERO
        val showBadge = show && totalValue > BigDecimal.ZERO
        if (!showBadge) return
        setRightIconVisible(showBadge)
        setRightIcon(R.drawable.ic_crypto_ocbs)
        topFloatBar?.setRightVisible(showBadge)
    }

    /**
     * The list becomes visible once a non-empty result arrives; it is never hidden here.
     */
    private fun showTransactions(result: List<TransactionHistoryBean>) {
        transactionHistoryListView?.run {
            if (visibility == View.GONE && result.isNotEmpty()) {
                visibility = View.VISIBLE
            }
        }
        transactionHistoryListView?.setItems(result)
    }

    /**
     * Called only for a non-null asset that differs from the previous one. It rebinds the header,
     * float bar and title, then recomputes the buttons and starts the initial load.
     */
    private fun onAssetChanged(assetInfo: Asset) {
        balanceTopView?.bindAsset(assetInfo)
        topFloatBar?.bindAsset(assetInfo)
        setToolbarTitle(assetInfo.assetName)
        updateTradeButtons()
        loadInitialData()
    }

    override fun getViewModelClass(): Class<WalletDetailViewModel> {
        return WalletDetailViewModel::class.java
    }

    override fun hasToolbar(): Boolean {
        return showBackButton
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * A new factory is built on every read, using the current assetCode.
     */
    override val viewModelFactory: ViewModelProvider.Factory get() {
        return WalletDetailViewModelFactory(assetCode)
    }

    override fun getPageName(): String {
        return tag
    }

    @SuppressLint("RestrictedApi")
    override fun initView(savedInstanceState: Bundle?) {
        assetCode = intent.getStringExtra("bundle_code") ?: ""
        if (assetCode.isBlank() && savedInstanceState != null) {
            assetCode = savedInstanceState.getString("bundle_code", "")
        }

        topFloatBar = findViewById(R.id.walletDetailTopFloatBar)
        balanceTopView = findViewById(R.id.balanceTopView)
        transactionHistoryListView = findViewById(R.id.transactionHistoryListView)
        scrollView = findViewById(R.id.scrollView)
        totalBalanceView = balanceTopView?.findViewById(R.id.totalBalance)
        recurringBuyListView = findViewById(R.id.recurringBuyListView)

        if (assetCode.isEmpty()) {
            ExceptionReporter.instance
                .reportThrowable(Exception("Asset Code can not be empty for WalletDetailActivity"))
        }

        // The toolbar icon and the float bar's OCBS action open the same instant trade dialog.
        setRightIconClickListener(View.OnClickListener { showInstantTradeDialog() })
        topFloatBar?.onOCBSListener {
            showInstantTradeDialog()
        }
        topFloatBar?.onBackListener {
            finish()
        }

        // Both header actions open DepositLauncher with the asset's fiat flag and code, differing
        // only in the mode number 1 or 2.
        balanceTopView?.initListener({
            val isFiat = asset?.isLegalMoney == true
            val code = asset?.asset ?: ""
            DepositLauncher.openDeposit(this, isFiat, code, 1)
        }, {
            val isFiat = asset?.isLegalMoney == true
            val code = asset?.asset ?: ""
            DepositLauncher.openDeposit(this, isFiat, code, 2)
        })

        // Null rows are ignored. Type 10 opens the trade order with slashes removed from the
        // symbol, so "BTC/USDT" becomes "BTCUSDT". Every other type except 6 and 9 opens
        // TransactionHistoryDetailActivity, which also gets the logo URL.
        transactionHistoryListView?.setupList({ details ->
            details?.let {
                when (details.type) {
                    10 -> {
                        val tradeApi = ServiceLocator.getService(TradeNavigator::class.java)
                        tradeApi.openTrade(
                            this,
                            details.orderId,
                            details.symbol.replace("/", ""),
                            false,
                            null
                        )
                    }

                    // These types have no detail page.
                    6, 9 -> {

                    }

                    else -> {
                        val intent = Intent(this, TransactionHistoryDetailActivity::class.java)
                        if (details.type == 7) {
                            intent.putExtra("bundle_symbol", details.symbol)
                        }
                        intent.putExtra("bundle_sub_title", details.title)
                        intent.putExtra("bundle_id", details.id)
                        intent.putExtra("bundle_code", asset?.asset)
                        intent.putExtra("bundle_type", details.type)
                        intent.putExtra("bundle_url", logoUrl)
                        startActivity(intent)
                    }
                }
            }
        }, {
            // The filter dialog starts from the current filter. Getting back that same object
            // changes nothing; any other filter is copied in and the list reloads from page 1.
            val dialog =
                HistoryTransactionBottomFragment.newInstance(viewModel.transactionFilter)
            dialog.buildListener {
                onFilterApplied {
                    if (it === viewModel.transactionFilter) {
                        return@onFilterApplied
                    }
                    viewModel.transactionFilter.replace(it)
                    refreshAll()
                }
            }
            dialog.show(supportFragmentManager, "openHistoryTransactionFilterDialog")
        })

        // Shows the float bar once the scroll passes the total balance text's screen position,
        // then tracks paging.
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view1, _, scrollY, _, _ ->
            if (view1 == null) return@OnScrollChangeListener
            if (scrollThreshold == 0) {
                val location = IntArray(2)
                totalBalanceView?.getLocationOnScreen(location)
                scrollThreshold = location[1]
            }
            if (scrollY > scrollThreshold) {
                topFloatBar?.visibility = View.VISIBLE
            } else {
                topFloatBar?.visibility = View.GONE
            }

            // At the bottom the next page is loaded; elsewhere the page is matched to the scroll position.
            val visibleBottom = scrollY + view1.height
            // Reaching the end records the current range as the next page's start and loads that
            // page. For example, scrollY 1200 plus height 800 equals a range of 2000, so
            // pageOffsets becomes [0, 2000] and page 2 loads.
            if (visibleBottom >= view1.computeVerticalScrollRange()) {
                pageOffsets.add(view1.computeVerticalScrollRange())
                currentPage = pageCounter.incrementAndGet()
                reloadTransactions()
            } else if ((visibleBottom % 10) == 0) {
                // If the previous page is showing but the view is past the last recorded offset,
                // the newest page is selected again.
                if (currentPage == pageCounter.get() - 1 && visibleBottom > pageOffsets[pageOffsets.size - 1]) {
                    currentPage = pageCounter.get()
                    reloadTransactions()
                    return@OnScrollChangeListener
                }
                // Page i+1 spans pageOffsets[i] to pageOffsets[i+1]. With offsets [0, 2000, 4000]
                // and visibleBottom 1500, page 1 matches, and it is reloaded only if it is not
                // already currentPage.
                val pagesCount = pageOffsets.size - 1
                for (i in 0 until pagesCount) {
                    val pageStart = pageOffsets[i]
                    val pageEnd = pageOffsets[i + 1]
                    if (pageStart <= visibleBottom && pageEnd >= visibleBottom && i + 1 != currentPage) {
                        currentPage = i + 1
                        reloadTransactions()
                        break
                    }
                }
            }
        })
    }

    /**
     * Handles request code 3 from the recurring purchase page: the row is removed only when the
     * result flags a deletion and carries a non-empty id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            val deleted = data?.getBooleanExtra(
                "¨bundle_delete_recurring_buy_id",
                false
            ) ?: false
            val recurringBuyId =
                data?.getStringExtra("¨bundle_recurring_buy_id") ?: ""
            if (deleted && recurringBuyId.isNotEmpty()) {
                recurringBuyListView?.removeRecurringBuy(recurringBuyId)
            }
        }
    }

    /**
     * Each resume reloads the current transaction page, and also repeats the initial load whenever
     * needsInitialLoad was set again.
     */
    override fun onResume() {
        super.onResume()
        loadTransactions()
        loadInitialData()
        clearViewModel(AssetOverviewLiveData::class.java)
    }

    /**
     * Saves the code for initView's fallback when the intent extra is blank.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bundle_code", assetCode)
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        viewModel.hasAssetLiveData.observe(this, Observer {
            onOcbsStatusChanged(it)
        })

        viewModel.recurringBuyInfosLiveData.observe(this) {
            showRecurringBuys(it)
        }

        // Empty or null pages are dropped, so the list keeps its items.
        viewModel.transactionHistoryLiveData.observe(this) {
            if (it.isNullOrEmpty()) return@observe
            showTransactions(it)
        }

        registerLocalReceiver("bc_reset_withdrawal_page")

        // Finds the logo by a case-insensitive code match, skipping blank codes; the first match
        // sets both the header logo and logoUrl.
        val dataCentral = DataCentral.instance
        dataCentral.ensureInitialized()
        dataCentral.getOrCreate(
            CoinListLiveData::class.java
        )?.value?.firstOrNull {
            val code = it.assetCode
            !code.isNullOrBlank() && code.equals(assetCode, true)
        }?.let {
            logoUrl = it.fullLogoUrl
            balanceTopView?.setLogo(it.fullLogoUrl)
        }

        viewModel.walletAssetLiveData.observe(this, Observer {
            // This assignment goes through assetDelegate, which calls onAssetChanged.
            asset = it
        })
    }

    /**
     * ObservableProperty calls afterChange after every set. The casts assume the delegate holds
     * Asset?, which is the only type it is used with here.
     */
    private class AssetPropertyObserver<T>(
        initialValue: T,
        private val activity: WalletDetailActivity
    ) : ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            onAssetPropertyChanged(property as KProperty<Asset?>, oldValue as Asset?, newValue as Asset?)
        }

        private fun onAssetPropertyChanged(property: KProperty<Asset?>, oldValue: Asset?, newValue: Asset?) {
            // Null values are ignored, and so are values equal to the previous one, so repeated
            // equal emissions do not rebind the page.
            if (newValue != null && newValue != oldValue) {
                this.activity.onAssetChanged(newValue)
            }
        }
    }
}
