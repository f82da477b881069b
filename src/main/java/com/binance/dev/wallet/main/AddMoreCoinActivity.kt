/*
 * Shows a searchable, vertically scrolling list of assets. Text from the toolbar search view is
 * pushed into searchSubject, debounced and handed to the view model as a query. The view model's
 * selectionState then supplies the asset list that goes to the adapter. The view model holds both
 * the query and the selection, and the activity only passes them along.
 */
package com.binance.dev.wallet.main

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.widgets.decorations.DividerItemDecoration2
import com.binance.dev.wallet.R
import com.binance.dev.wallet.viewmodel.AddMoreCoinViewModel
import com.components.basic.searchview.BncSearchView
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Lists assets with a switch on each row; every switch change is passed straight to
 * viewModel.setCoinSelected with the asset code and its new state.
 */
class AddMoreCoinActivity : BaseViewModelActivity<AddMoreCoinViewModel>() {
    private val logTag = AddMoreCoinActivity::class.java.simpleName
    private val layoutResId = R.layout.activity_add_more_coin
    private val searchEnabled = true
    private var coinAdapter: AssetListAdapter? = null
    private lateinit var recyclerView: RecyclerView

    /**
     * PublishSubject delivers only to existing subscribers, so setupSearch subscribes before it
     * registers the query listener that feeds this subject.
     */
    private val searchSubject: PublishSubject<String> = PublishSubject.create<String>()

    override fun getViewModelClass(): Class<AddMoreCoinViewModel> = AddMoreCoinViewModel::class.java

    /**
     * This reuses searchEnabled, so setting that to false would also drop the toolbar that
     * initView titles and shows search in.
     */
    override fun hasToolbar(): Boolean = searchEnabled

    override fun getLayoutId(): Int = layoutResId

    override fun getPageName(): String = logTag

    override fun initView(savedInstanceState: Bundle?) {
        setSearchVisible(true)
        setToolbarTitle(getString(R.string.add_coin))
        setupSearch()

        recyclerView = findViewById(R.id.list)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager

        val adapted = AssetListAdapter(this).apply {
            switchListener = object : AssetListAdapter.OnAssetSwitchListener {
                override fun onSwitch(assetCode: String, checked: Boolean) {
                    viewModel.setCoinSelected(assetCode, checked)
                }
            }
        }
        coinAdapter = adapted
        recyclerView.adapter = adapted

        recyclerView.addItemDecoration(
            DividerItemDecoration2(
                ColorDrawable(ContextCompat.getColor(this, R.color.secondary_divider)),
                resources.getDimensionPixelSize(R.dimen.dp_0_5),
                resources.getDimensionPixelOffset(R.dimen.dp_16)
            )
        )
    }

    /**
     * Each new selectionState replaces the adapter's list with state.assets. A state that arrives
     * while coinAdapter is still null is dropped.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        viewModel.selectionState.observe(this, Observer { state ->
            coinAdapter?.submitAssets(state.assets)
        })
    }

    /**
     * debounce emits a query only after 300 ms pass with no newer one, so typing three letters
     * quickly gives one setSearchQuery call, not three. The last observeOn makes that call on the
     * main thread.
     */
    private fun setupSearch() {
        // Queries pass through a 300 ms timed step before reaching viewModel.setSearchQuery.
        val searchDisposable = searchSubject
            .hide()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { query -> viewModel.setSearchQuery(query) }
            .subscribe()
        disposables?.add(searchDisposable)

        // Every query string from the search view goes through the subject rather than straight to
        // the view model, so the debounce above applies to it.
        setSearchQueryListener(object : BncSearchView.QueryListener {
            override fun query(query: String) {
                searchSubject.onNext(query)
            }
        })
    }
}
