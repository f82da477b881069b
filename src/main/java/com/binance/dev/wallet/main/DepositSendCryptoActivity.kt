/*
 * Runs the send or the deposit flow for one asset inside a bottom sheet, under a header showing
 * the asset's name, logo, amount and value. The intent supplies the asset code and the action;
 * initView places the first fragment, and the public show methods swap later steps into the same
 * container with slide animations and back-stack entries. Shared LiveData registered in
 * initBeforeCreate fill selectedAsset, logoUrl and assetDigit, drive socketWorker's connection and
 * copy two-factor flags into the view model. Each arrival calls renderFunds, which does nothing
 * until selectedAsset is set.
 */
package com.binance.dev.wallet.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.binance.dev.base.extensions.hideKeyboard
import com.binance.dev.base.extensions.toIntOrZero
import com.binance.dev.base.fragment.BackPressHelper
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.wallet.R
import com.binance.dev.wallet.deposit.DepositCryptoContainerFragment
import com.binance.dev.wallet.deposit.SendCryptoAddressWhiteListFragment
import com.binance.dev.wallet.deposit.SendCryptoConfirmFragment
import com.binance.dev.wallet.deposit.SendCryptoContainerFragment
import com.binance.dev.wallet.deposit.SendCryptoInputAmountFragment
import com.binance.dev.wallet.deposit.pojo.WithdrawCryptoModel
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.FundsWebSocketWorker
import com.binance.launcher.sdk.SocketWorker
import com.binance.launcher.sdk.pojo.Asset
import com.binance.launcher.sdk.pojo.Coin
import com.binance.launcher.sdk.pojo.CoinDetail
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.launcher.sdk.viewmodel.CoinListLiveData
import com.binance.launcher.sdk.viewmodel.ConfigLiveData
import com.binance.launcher.sdk.viewmodel.UserDetailsLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior

class DepositSendCryptoActivity : DepositSendTitlebarBaseActivity<WireDepositViewModel>() {
    private val logTag = DepositSendCryptoActivity::class.java.simpleName
    private val layoutResId = R.layout.activity_deposit_send_crypto
    private val titleColorRes = R.color.grey_1000
    private val subtitleColorRes = R.color.grey_700
    private val slideFromRight = false
    private val toolbarVisible = false
    // 1: send, 2: deposit
    private var actionType = 1
    /**
     * This is the asset code from the bundle_base_asset extra. Every LiveData match, fragment
     * argument and coin-detail load keys on it, and a null value is passed on as an empty string.
     */
    private var baseAsset: String? = null
    private var coinDetail: CoinDetail? = null
    private lateinit var logoView: ImageView
    private lateinit var fundNameView: TextView
    private lateinit var fundCodeView: TextView
    private lateinit var fundAmountView: TextView
    private lateinit var fundUsdPriceView: TextView
    private val fundsRenderer = CoinDisplayHelper(this)
    /**
     * Filled from the asset overview, this is the only gate for renderFunds. logoUrl and
     * assetDigit below come from the coin list and give a fallback logo and a digit count.
     */
    private var selectedAsset: Asset? = null
    /**
     * Kept so the coin-list observer can pass itself to unobserve once it has found the asset.
     */
    private var coinsObserver: Observer<List<Coin>>? = null
    private var logoUrl: String? = null
    private var assetDigit: String? = null
    /**
     * Created in initPresenter. While it is still null, the config observer skips it.
     */
    private var socketWorker: SocketWorker? = null

    override fun getViewModelClass(): Class<WireDepositViewModel> = WireDepositViewModel::class.java

    override fun getLayoutId(): Int = layoutResId

    override fun getNavigationBarColor(): Int = subtitleColorRes

    override fun getStatusBarColor(): Int = titleColorRes

    override fun getPageName(): String = logTag

    override fun hasToolbar(): Boolean = toolbarVisible

    override fun isSlideFromRight(): Boolean = slideFromRight

    override fun initBeforeCreate() {
        super.initBeforeCreate()
        // baseAsset is read when each value is delivered, not when the observer is registered, so
        // matches depend on initView having stored the extra.
        withViewModelAgent { locator ->
            locator.getViewModel(AssetOverviewLiveData::class.java)?.observe(this, Observer { overview ->
                val asset = overview?.assets
                    ?.takeIf { it.isNotEmpty() }
                    ?.firstOrNull { it.asset == baseAsset }
                if (asset != null) {
                    selectedAsset = asset
                    renderFunds()
                }
            })

            // Only the first list that contains baseAsset has an effect. The observer stores that
            // coin's logo URL and digit count, re-renders, then unobserves itself, so later
            // coin-list updates leave those values unchanged. Lists without the asset are ignored
            // and keep the observer registered.
            val observer = Observer<List<Coin>> { coins ->
                val coin = coins.firstOrNull { it.assetCode == baseAsset }
                if (coin != null) {
                    logoUrl = coin.fullLogoUrl
                    assetDigit = coin.assetDigit
                    renderFunds()
                    coinsObserver?.let {
                        locator.getViewModel(CoinListLiveData::class.java)?.unobserve(it)
                    }
                }
            }
            locator.getViewModel(CoinListLiveData::class.java)?.observe(this, observer)
            coinsObserver = observer

            // When wssUrl and key are both non-empty, the worker connects to wssUrl followed by a
            // slash and the key; for example, U and K give U/K. A null config or an empty field
            // clears the url and key to empty, sets the time to 0 and disconnects.
            locator.getViewModel(ConfigLiveData::class.java)?.observe(this, Observer { wss ->
                if (wss != null && wss.wssUrl.isNotEmpty() && wss.key.isNotEmpty()) {
                    socketWorker?.apply {
                        setUrl("${wss.wssUrl}/${wss.key}")
                        setListenKey(wss.key)
                        setLastUpdateTime(wss.keyGenTime)
                        setShouldConnect(true)
                        ensureConnectionAlive()
                    }
                } else {
                    socketWorker?.apply {
                        setUrl("")
                        setListenKey("")
                        setLastUpdateTime(0L)
                        disconnect()
                    }
                }
            })

            // A null detail leaves the view model's two flags at whatever they held before.
            locator.getViewModel(UserDetailsLiveData::class.java)?.observe(this, Observer { detail ->
                detail?.let {
                    viewModel.googleAuthEnabled = it.gauth
                    viewModel.mobileSecurityEnabled = it.mobileSecurity
                }
            })
        }
    }

    fun currentViewModel(): WireDepositViewModel = viewModel

    /**
     * The custom animations slide the new step in from the right and reverse on pop. This method
     * uses commit, which throws if called after the activity state is saved, while the other show
     * methods use commitAllowingStateLoss.
     */
    fun showTwoFaAuth(authType: Int, withdrawalDataCache: WithdrawCryptoModel) {
        resetTitleBar()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
            .replace(R.id.container, SendTwoFAAuthFragment.newInstance(authType, false, withdrawalDataCache))
            .addToBackStack(null)
            .commit()
    }

    /**
     * A null fee is passed as an empty string, while memo is passed on still nullable.
     */
    fun showConfirmSend(address: String, memo: String?, network: String, sameAddress: String, fee: String?) {
        resetTitleBar()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            .replace(
                R.id.container,
                SendCryptoConfirmFragment.newInstance(baseAsset.orEmpty(), address, fee.orEmpty(), memo, network, sameAddress)
            )
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Clearing selectedAddress first means the new container starts without an address picked in
     * an earlier pass.
     */
    fun showSendContainer(openWhiteList: Boolean) {
        resetTitleBar()
        viewModel.selectedAddress = null
        val fragment = SendCryptoContainerFragment.newInstance(baseAsset.orEmpty(), openWhiteList)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Unlike the other show methods, this one does not call resetTitleBar, so the title bar stays
     * as the previous step left it.
     */
    fun showAddressWhiteList() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            .replace(R.id.container, SendCryptoAddressWhiteListFragment.newInstance(baseAsset.orEmpty()))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        baseAsset = intent.getStringExtra("bundle_base_asset")
        // A missing action extra defaults to 1. Any value other than 1 or 2 adds no fragment and
        // leaves the container empty.
        actionType = intent.getIntExtra("bundle_action", 1)
        logoView = findViewById(R.id.logo)
        fundCodeView = findViewById(R.id.fund_code)
        fundNameView = findViewById(R.id.fund_name)
        fundAmountView = findViewById(R.id.fund_amount)
        fundUsdPriceView = findViewById(R.id.funds_in_usd)

        // The first fragment uses 0 as its enter animation and is not added to the back stack, so
        // it appears without sliding and popping the back stack returns to it.
        when (actionType) {
            1 -> {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        0,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right
                    )
                    .replace(R.id.container, SendCryptoInputAmountFragment.newInstance(baseAsset.orEmpty()))
                    .commitAllowingStateLoss()
            }

            2 -> {
                val fragment = DepositCryptoContainerFragment.newInstance(baseAsset.orEmpty())
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        0,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right
                    )
                    .replace(R.id.container, fragment)
                    .show(fragment)
                    .commitAllowingStateLoss()
            }
        }

        // The peek height equals the full screen height and the sheet starts expanded. Dragging it
        // to the hidden state finishes the activity.
        val behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.scrollable_container))
        behavior.peekHeight = resources.displayMetrics.heightPixels
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // This does nothing unless the overview has already delivered selectedAsset.
        renderFunds()
    }

    override fun onBackPressed() {
        // When dispatchBackPressed returns true, the keyboard is hidden and goBack runs instead of
        // the default back handling.
        if (!BackPressHelper.dispatchBackPressed(this)) {
            super.onBackPressed()
        } else {
            hideKeyboard()
            goBack()
        }
    }

    override fun onResume() {
        super.onResume()
        clearViewModel(AssetOverviewLiveData::class.java)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Registering the worker as a lifecycle observer ties it to this activity's lifecycle
        // events. The config observer only reaches it once this has run.
        socketWorker = FundsWebSocketWorker(commonConfig.client).also {
            lifecycle.addObserver(it)
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Loads detail for baseAsset, or for an empty code when the extra is missing, and caches
        // each result in coinDetail.
        viewModel.loadCoinDetail(baseAsset.orEmpty())
        viewModel.coinDetail.observe(this, Observer {
            coinDetail = it
        })
    }

    /**
     * Returns without change until selectedAsset is set, and also stores the asset in
     * viewModel.asset. The asset's own logo wins over the coin-list one, and the logo is left
     * untouched when both are empty. For action 2 the header shows totalAmount with btcValue,
     * otherwise free with freeUsdValue. An assetDigit that is null or not a number gives null
     * digits.
     */
    private fun renderFunds() {
        selectedAsset?.let {
            viewModel.asset = it
            fundsRenderer.bindFundName(fundNameView, fundCodeView, it.assetName, it.asset)

            val url = logoUrl
            when {
                it.logoUrl.isNotEmpty() -> fundsRenderer.loadLogo(logoView, it.logoUrl)
                !url.isNullOrEmpty() -> fundsRenderer.loadLogo(logoView, url)
            }

            val symbol = it.asset
            val amount = if (actionType == 2) it.totalAmount else it.free
            val price = if (actionType == 2) it.btcValue else it.freeUsdValue
            val legal = it.isLegalMoney
            val digits = assetDigit?.toIntOrNull()
            fundsRenderer.bindAmounts(fundAmountView, fundUsdPriceView, symbol, amount, price, legal, digits)
        }
    }
}
