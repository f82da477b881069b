/*
 * Lists the coins the user can pick for a trade and opens the trade screen for the chosen coin.
 * The trade direction comes from the launching intent and decides whether a search box is shown
 * and wired up. Typed queries are debounced and sent to the view model as a keyword. Each time the
 * view model's result changes, it is copied into the adapter. When the trade screen finishes with
 * success, this screen closes too.
 */
package com.binance.ocbs.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.kyc.api.KycApiService
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.binance.ocbs.R
import com.binance.ocbs.activity.coinselect.CoinSelectAdapter
import com.binance.ocbs.activity.factory.CoinSelectViewModelFactory
import com.binance.ocbs.activity.viewmodel.CoinSelectViewModel
import com.binance.ocbs.viewmodel.CoinListLiveData
import com.components.basic.searchview.BncSearchView
import module.core.service.api.ServiceLocator
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class OcbsSelectCoinActivity : BaseViewModelActivity<CoinSelectViewModel>() {
    /**
     * Carries every typed search query into the debounced pipeline built in setupSearch.
     */
    private val querySubject: PublishSubject<String> = PublishSubject.create()
    private var tradeDirection = 0
    private var coinAdapter: CoinSelectAdapter? = null
    override fun getPageName(): String = javaClass.simpleName

    override fun getLayoutId(): Int
        = R.layout.activity_ocbs_select_coin

    override fun getViewModelClass(): Class<CoinSelectViewModel>
        = CoinSelectViewModel::class.java

    /**
     * Builds a new factory from whatever tradeDirection holds when the property is read, not from
     * a value fixed at construction.
     */
    override val viewModelFactory: ViewModelProvider.Factory
        get() = CoinSelectViewModelFactory(tradeDirection)

    override fun initView(savedInstanceState: Bundle?) {
        // A missing intent and a missing extra both give direction 0, which is the case that shows
        // search.
        tradeDirection = intent?.getIntExtra("KEY_EXTRA_TRADE_DIRECTION", 0) ?: 0
        setupTitle()
        setupSearch()
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recyclerViewCoinList)?.apply {
            val resources = resources
            addItemDecoration(
                DividerItemDecoration2(
                    ColorDrawable(ContextCompat.getColor(this@OcbsSelectCoinActivity, R.color.grey_800)),
                    resources.getDimensionPixelSize(R.dimen.dp_1),
                    resources.getDimensionPixelSize(R.dimen.dp_16)
                )
            )
            layoutManager = LinearLayoutManager(this@OcbsSelectCoinActivity, LinearLayoutManager.VERTICAL, false)
            coinAdapter = CoinSelectAdapter(this@OcbsSelectCoinActivity, tradeDirection).apply {
                listener = (object : CoinSelectAdapter.OnCoinClickListener {
                    override fun onCoinClick(asset: String) {
                        val kycService = ServiceLocator.getService(KycApiService::class.java)
                        // If the fiat KYC check returns false, the click ends here and no trade
                        // screen is opened.
                        if (!kycService.tryAuthKycFiat(
                                true, supportFragmentManager,
                                this@OcbsSelectCoinActivity
                            )
                        ) return
                        // Request code 16 is matched in onActivityResult.
                        startActivityForResult(Intent(this@OcbsSelectCoinActivity, OcbsTradeActivity::class.java)
                            .apply {
                                putExtra("KEY_EXTRA_TRADE_ASSET", asset)
                                putExtra("KEY_EXTRA_TRADE_DIRECTION", tradeDirection)
                            }, 16)
                    }
                })
            }
            adapter = coinAdapter
        }

        // Each emitted state's list is copied with toList before it reaches the adapter.
        viewModel.resultLiveData.observe(this, { coinListViewState ->
            val coins = coinListViewState.list.toList()
            coinAdapter?.setCoins(coins)
        })
    }

    private fun setupTitle() {
        setToolbarTitle(resources.getString(R.string.ocbs_select_coin))
        if (tradeDirection == 0) {
            setSearchVisible(true)
        }
    }

    private fun setupSearch() {
        // Direction 1 builds no search pipeline; any direction other than 0 or 1 still builds it,
        // even though setupTitle did not make the search visible.
        if (tradeDirection == 1) {
            return
        }
        // Each typed query goes through querySubject to viewModel.queryAsset with a 300 ms window.
        // The subscription is kept in disposables.
        querySubject.distinctUntilChanged().debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(Consumer {
                // distinctUntilChanged drops a query equal to the previous one, and debounce emits
                // only after 300 ms without a new query, so quickly typing b, bt, btc sends only
                // btc.
                viewModel.setKeyword(it)
            }).subscribe().let { disposables?.add(it) }

        setSearchQueryListener(object : BncSearchView.QueryListener {
            override fun query(query: String) {
                querySubject.onNext(query)
            }
        })
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Each resume calls clearViewModel for the coin-list data, and for the asset overview only
        // when the user is logged in.
        clearViewModel(CoinListLiveData::class.java)
        if (LoginStateHelper.getLoginState().isLogin) {
            clearViewModel(AssetOverviewLiveData::class.java)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the trade screen started above closes this list; any other
        // result leaves the user here.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

}
