/*
 * Shows the details of one transaction. The header comes straight from intent extras, and the body
 * is a fragment chosen by transaction type once the view model delivers the detail record.
 * initView sets the title, logo, subtitle and optional symbol. initListeners then reads the id,
 * asset code and type, observes the view model's detail data and asks it to load that id. Each
 * delivered record replaces whatever fragment is in R.id.container.
 */
package com.binance.dev.wallet.fundshistory

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.AppInfo
import com.binance.dev.wallet.R
import com.binance.dev.wallet.repository.pojo.TransactionHistoryDetailBean
import com.binance.imageloader.ImageLoaderOptions
import com.binance.imageloader.loadUrl

class TransactionHistoryDetailActivity :
    BaseViewModelActivity<TransactionDetailViewModel>() {
    /**
     * Read from the bundle_type extra; it is 0 when the extra is missing, and 0 falls to the
     * staking fragment.
     */
    private var type: Int = 0

    private var logoView: ImageView? = null
    private var typeView: TextView? = null
    private var symbolView: TextView? = null
    private val logTag: String = TransactionHistoryDetailActivity::class.java.getSimpleName()
    private var bundleId: String = ""
    private var assetCode: String = ""

    override fun getViewModelClass(): Class<TransactionDetailViewModel> {
        return TransactionDetailViewModel::class.java
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transaction_detail
    }

    override fun getPageName(): String {
        return logTag
    }

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(AppInfo.getString2(R.string.transaction_details))
        this.logoView = findViewById<ImageView?>(R.id.imageLogo)
        this.typeView = findViewById<TextView?>(R.id.transactionHistoryType)
        this.symbolView = findViewById<TextView?>(R.id.transactionHistorySymbol)
        val iconUrl = getIntent().getStringExtra("bundle_url")
        val iconSize =
            ImageLoaderOptions.ImageSize(100.0f, 100.0f, 100.0f, 100.0f)
        var logoView = this.logoView
        val ops =
            ImageLoaderOptions(
                ImageLoaderOptions.ImagePlaceholder(R.drawable.ic_place_holde_black, iconSize),
                imageSize = iconSize
            )
        // A missing bundle_url extra is passed on as an empty string rather than null.
        logoView.loadUrl(iconUrl ?: "", ops)


        val typeView = this.typeView
        if (typeView != null) {
            val title = getIntent().getStringExtra("bundle_sub_title")
            typeView.setText(title ?: "")
        }
        val symbol = getIntent().getStringExtra("bundle_symbol") ?: ""
        // The symbol view is only made visible for a non-empty symbol; otherwise it keeps the
        // visibility set by the layout.
        if (symbol.length > 0) {
            val symbolView = this.symbolView
            if (symbolView != null) {
                symbolView.setText(symbol)
            }
            if (symbolView != null) {
                symbolView.visibility = View.VISIBLE
            }
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        bundleId = getIntent().getStringExtra("bundle_id") ?: ""
        assetCode =
            getIntent().getStringExtra("bundle_code") ?: ""
        // type and assetCode are stored before observing and loading, because showDetailFragment
        // reads them when the detail arrives.
        type = getIntent().getIntExtra("bundle_type", 0)
        viewModel
            .getDetail()
            .observe(this, Observer { bean: TransactionHistoryDetailBean? ->
                showDetailFragment(
                    bean!!
                )
            })
        viewModel.loadDetail(bundleId)
    }

    // picks the detail page by transaction type
    private fun showDetailFragment(data: TransactionHistoryDetailBean) {
        // Types 2 and 3 share the USD fragment, with the flag true only for 3. Types 4 and 5 use
        // the crypto fragment, which also receives the id, asset code and type. Type 1 uses
        // TransactionUsdOcbsDetailFragment when assetCode equals "USD" ignoring case (so "usd"
        // matches) and TransactionOcbsDetailFragment otherwise. Type 7 goes to the convert
        // fragment and 8 to the Otc fragment. Any other value, such as 0 or 6, goes to staking.
        val fragment: TransactionDetailBaseFragment
        when (type) {
            2, 3 -> {
                fragment =
                    TransactionUsdDetailFragment.newInstance(
                        data,
                        type == 3
                    )
            }

            4, 5 -> {
                fragment =
                    TransactionCryptoDetailFragment.newInstance(data, bundleId, assetCode, type)
            }

            1 -> {
                fragment =
                    if (assetCode.equals("USD", ignoreCase = true)
                        ) TransactionUsdOcbsDetailFragment.newInstance(
                        data
                    )
                    else TransactionOcbsDetailFragment.newInstance(data, assetCode)
            }

            7 -> {
                fragment = TransactionConvertDetailFragment.newInstance(data, assetCode)
            }

            8 -> {
                fragment = TransactionOtcDetailFragment.newInstance(data, assetCode)
            }

            else -> {
                fragment = TransactionStakingDetailFragment.newInstance(data, assetCode)
            }
        }
        // replace removes any fragment already in the container, so a later delivery swaps the
        // page. commitAllowingStateLoss lets the commit run after the activity state is saved, but
        // that change can then be lost on restore.
        this.supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
            .show(fragment)
            .commitAllowingStateLoss()
    }
}
