/*
 * Shows a searchable list of wallet coins for one action and hands the tapped coin to
 * DepositLauncher. initView reads the action, an optional preselected asset and a registration
 * flag from the intent, then sets up the title, search and list; the action also goes to the
 * view-model factory and the adapter. The view model's coin-item LiveData feeds
 * CoinFilterObserver, which fills the adapter or, when an asset was preselected, opens that coin
 * directly and closes the screen. Search text passes through a debounced subject to the view
 * model's keyword.
 */
package com.binance.dev.wallet.choosecoin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.viewmodel.clearViewModel
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.wallet.DepositLauncher
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.WalletCoinViewItem
import com.binance.dev.wallet.viewmodel.ChooseFundsViewModelFactory
import com.binance.dev.wallet.viewmodel.WalletCoinViewModel
import com.binance.dev.wallet.viewstate.ChooseFundsViewState
import com.binance.launcher.api.LauncherApi
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import com.components.basic.searchview.BncSearchView
import module.core.service.api.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ChooseFundsActivity : BaseViewModelActivity<WalletCoinViewModel>() {

  private var tag: String = this.javaClass.simpleName
  private var layoutId: Int = R.layout.activity_choose_funds
  private var showSearch = true
  private val searchSubject = PublishSubject.create<String>()
  private lateinit var recyclerView: RecyclerView
  private var adapter: CoinListAdapter? = null
  /**
   * Defaults to 1 when the intent has no bundle_action. The value 1 picks the send title, 3 hides
   * legal-money coins, and every value other than 1 opens deposit in mode 2.
   */
  private var action: Int = 1
  /**
   * Set only from the intent, then used once and cleared when the first coin list arrives.
   */
  private var selectedAsset: String? = null
  private var fromRegistration: Boolean = false

  override fun hasToolbar(): Boolean {
    return showSearch
  }

  override fun getLayoutId(): Int {
    return layoutId
  }

  /**
   * Built on each access from the current action, so the factory sees whatever action holds at the
   * moment the base class reads it.
   */
  override val viewModelFactory: ViewModelProvider.Factory get() {
    return ChooseFundsViewModelFactory(
      action)
  }

  override fun getViewModelClass(): Class<WalletCoinViewModel> {
    return WalletCoinViewModel::class.java
  }

  override fun getPageName(): String {
    return tag
  }

  /**
   * When the screen was opened from registration, closing it first starts the guide login if the
   * SDK is not logged in, and only then calls super.finish.
   */
  override fun finish() {
    if (fromRegistration) {
      requireLogin()
    }
    super.finish()
  }

  private fun requireLogin() {
    if (!LoginStateHelper.isSdkLoggedIn()) {
      ServiceLocator.getService(LauncherApi::class.java).startGuideLogin(this)
    }
  }

  override fun initView(savedInstanceState: Bundle?) {
    // The extras are read before the init calls because initTitle and initRecyclerView both depend
    // on action.
    action =
        intent.getIntExtra("bundle_action", 1)
    selectedAsset = intent.getStringExtra("bundle_selected_asset")
    fromRegistration = intent.getBooleanExtra("from_registration", false)
    initTitle()
    initSearch()
    initRecyclerView()
  }

  override fun onBackPressed() {
    super.onBackPressed()
  }


  override fun onResume() {
    super.onResume()
    clearViewModel(AssetOverviewLiveData::class.java)
  }

  /**
   * Action 1 maps to deposit mode 1; actions 2, 3 and any other value map to mode 2.
   */
  private fun openCoinAction(coinInfo: WalletCoinViewItem.AssetItem) {
    if (action == 1) {
      DepositLauncher.openDeposit(this, coinInfo.isLegalMoney, coinInfo.assetCode,
          1)
    } else {
      DepositLauncher.openDeposit(this, coinInfo.isLegalMoney, coinInfo.assetCode,
          2)
    }
  }

  private fun initRecyclerView() {
    recyclerView = findViewById(R.id.recyclerView)
    recyclerView.layoutManager = LinearLayoutManager(this).apply {
      orientation = LinearLayoutManager.VERTICAL
    }
    recyclerView.addItemDecoration(
        DividerItemDecoration2(
            ColorDrawable(ContextCompat.getColor(this, R.color.primary_divider)),
            1,
            resources.getDimensionPixelOffset(R.dimen.dp_16)
        ))
    adapter = CoinListAdapter(this, action).apply {
      setOnCoinSelectedListener(object : CoinListAdapter.OnCoinSelectedListener {
        override fun onCoinSelected(coinInfo: WalletCoinViewItem.AssetItem) {
          openCoinAction(coinInfo)
        }
      })
    }
    recyclerView.adapter = adapter
  }

  private fun initSearch() {
    // debounce passes on only the last query after 300 ms with no new text, so typing BT and then
    // BTC quickly sends just BTC. The final observeOn delivers it on the main thread.
    val disposable = searchSubject.hide()
      .debounce(300L, TimeUnit.MILLISECONDS)
      .observeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnNext {
        viewModel.setSearchKeyword(it)
      }.subscribe()
    disposables?.add(disposable)

    setSearchQueryListener(object : BncSearchView.QueryListener {
      override fun query(query: String) {
        searchSubject.onNext(query)
      }
    })
  }

  private fun initTitle() {
    // Action 1 leaves search visibility as it is; every other action turns search on.
    when (action) {
      1 -> {
        setTitle(getString(R.string.wallet_send_title))
      }
      3 -> {
        setTitle(getString(R.string.wallet_deposit_crypto_title))
        setSearchVisible(true)
      }
      else -> {
        setTitle(getString(R.string.wallet_deposit_title))
        setSearchVisible(true)
      }
    }
  }

  override fun initListeners(savedInstanceState: Bundle?) {
    with(viewModel) {
      getCoinItems().observe(this@ChooseFundsActivity, CoinFilterObserver(this, this@ChooseFundsActivity))
    }
  }

  class CoinFilterObserver<T>(private val viewModel: WalletCoinViewModel,
      private val activity: ChooseFundsActivity) : Observer<T> {
    override fun onChanged(t: T) {
      val viewState = (t as ChooseFundsViewState)
      // A preselected asset skips the list. The first emission opens the matching coin, if one
      // exists, and finishes the activity either way; for example, a selected ETH with no ETH row
      // simply closes the screen.
      if (activity.selectedAsset != null) {
        viewState.list.firstOrNull {
          it.assetCode == activity.selectedAsset
        }?.let {
          activity.openCoinAction(it)
        }
        activity.selectedAsset = null
        activity.finish()
      }
      activity.adapter?.setCoins(viewState.list.filter {
        // For type 3, legal-money coins are left out; every other type shows the whole list.
        !(viewModel.action == 3 && it.isLegalMoney)
      })
    }
  }

  companion object Launcher {
    /**
     * Only the action is passed, so selectedAsset stays null and fromRegistration stays false for
     * screens started here.
     */
    fun start(context: Context, action: Int) {
      val intent = Intent(context, ChooseFundsActivity::class.java)
      intent.putExtra("bundle_action", action)
      context.startActivity(intent)
    }
  }
}
