/*
 * Lists the addresses for one asset, showing only entries whose whiteStatus is true, and lets the
 * user pick one. newInstance stores the asset code in the arguments, and initData reads it,
 * observes the view model's addressList and then starts the load. A tap stores the chosen address
 * in a view model shared with the host activity, then asks that activity to go back. The title bar
 * is reset both on resume and when the fragment is shown again.
 */
package com.binance.dev.wallet.deposit

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendCryptoActivity
import com.binance.dev.wallet.main.DepositSendTitlebarBaseActivity
import com.binance.dev.wallet.viewmodel.WireDepositViewModel

class SendCryptoAddressWhiteListFragment : BaseViewModelFragment<WireDepositViewModel>() {

    companion object {
        /**
         * The asset code is stored under the same key that initData reads back.
         */
        fun newInstance(
            assetCode: String
        ): SendCryptoAddressWhiteListFragment {
            val fragment =
                SendCryptoAddressWhiteListFragment()

            val bundle = Bundle().apply {
                putString(
                    "bundle_base_asset",
                    assetCode
                )
            }

            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyLayout: LinearLayout
    private lateinit var adapter: AddressListAdapter

    /**
     * Stays "" if the argument is absent, and is then passed to loadAddressList as is.
     */
    private var baseAsset = ""

    override fun getViewModelClass(): Class<WireDepositViewModel> {
        return WireDepositViewModel::class.java
    }

    /**
     * Scopes the view model to the host activity, so selectedAddress remains readable after this
     * fragment goes back; any other host activity type makes this cast throw ClassCastException.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return activity as DepositSendCryptoActivity
    }

    @LayoutRes
    private var layoutResId = R.layout.fragment_send_crypto_address_list

    override fun getLayoutId() = layoutResId

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        recyclerView = root.findViewById(R.id.recycler_view)
        emptyLayout = root.findViewById(R.id.empty_layout)

        recyclerView.layoutManager = LinearLayoutManager(activity!!).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // On tap, records the address before navigating back, so the previous screen can read it
        // from the shared view model.
        adapter = AddressListAdapter {
            viewModel.selectedAddress = it
            (activity as DepositSendCryptoActivity).goBack()
        }
        recyclerView.adapter = adapter
    }

    /**
     * Hiding and showing a fragment does not trigger onResume, so the title bar is restored here
     * when the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as DepositSendTitlebarBaseActivity<*>).run {
                resetTitleBar()
                showBackButton(true)
                setTitleText(this@SendCryptoAddressWhiteListFragment.getString(R.string.select_address))

            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as DepositSendTitlebarBaseActivity<*>).run {
            resetTitleBar()
            showBackButton(true)
            setTitleText(this@SendCryptoAddressWhiteListFragment.getString(R.string.select_address))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.getString("bundle_base_asset")?.let {
            baseAsset = it
        }
        viewModel.addressList.observe(this, Observer { data ->
            val whiteList = data?.filter {
                it.whiteStatus
            }

            // Null data or a list with no whitelisted entries shows the empty layout and leaves
            // the adapter unchanged.
            if (whiteList.isNullOrEmpty()) {
                emptyLayout.visibility = View.VISIBLE
            } else {
                adapter.setAddresses(whiteList)
                emptyLayout.visibility = View.GONE
            }
        })

        // The load starts only after baseAsset is read and the observer is attached, so the result
        // reaches the filter above.
        viewModel.loadAddressList(baseAsset)
    }
}
