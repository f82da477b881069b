/*
 * Hosts the send-address screen for one asset and lets the user pick a withdrawal network. When
 * the shared view model publishes network details, visible networks are sorted default-first. A
 * single network is shown at once, while several become radio tabs in the host's title bar, and
 * clicking a tab swaps the child fragment. The isWhitelistOpen flag decides which address fragment
 * class is used, and each child receives the asset code and its Network through arguments.
 */
package com.binance.dev.wallet.deposit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendTitlebarBaseActivity
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.pojo.CoinNetWorksDetail
import com.binance.launcher.sdk.pojo.Network
import ui.radio.tab.group.RadioTabBinder.RadioItem

class SendCryptoContainerFragment : BaseViewModelFragment<WireDepositViewModel>() {
    companion object {
        fun newInstance(assetCode: String, isOpenWhitelist: Boolean): SendCryptoContainerFragment {
            return SendCryptoContainerFragment().apply {
                val args = Bundle()
                args.putString("bundle_base_asset", assetCode)
                args.putBoolean("bundle_is_open_whitelist", isOpenWhitelist)
                arguments = args

            }
        }
    }

    private var isWhitelistOpen = false
    private val layoutId = R.layout.fragment_send_crypto_input_address_container
    private var assetCode: String = ""
    override fun getViewModelClass(): Class<WireDepositViewModel> {
        return WireDepositViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    private var networks: List<Network> = emptyList()
    private var fragmentClasses: MutableList<Class<out Fragment>> = mutableListOf()
    private var radioItems: MutableList<RadioItem> = mutableListOf()
    /**
     * Int.MIN_VALUE means no tab has been clicked yet, so buildRadioItems marks tabs by isDefault
     * until the first click.
     */
    private var selectedIndex: Int = Int.MIN_VALUE

    private fun buildRadioItems() {
        radioItems.clear()
        for (i in networks.indices) {
            // Any casing of "BSC" is shown upper-case; other names pass through unchanged.
            var networkName: String = if (networks[i].name.equals("BSC", ignoreCase = true)) {
                "BSC"
            } else {
                networks[i].name
            }
            var isSelected = if (selectedIndex == Int.MIN_VALUE) {
                networks[i].isDefault
            } else {
                selectedIndex == i
            }
            var item = RadioItem(networkName, isSelected) {
                // Clicking the tab that is already selected does nothing, which avoids a redundant
                // replace.
                if (selectedIndex != i) {
                    showFragment(i)
                    selectedIndex = i
                }
            }
            radioItems.add(item)
        }
    }

    private fun setupTabs() {
        (activity as DepositSendTitlebarBaseActivity<*>).showBackButton(true)
        // With zero networks the else branch runs and an empty tab list is set.
        if (networks.size == 1) {
            showFragment(0)
            (activity as DepositSendTitlebarBaseActivity<*>).setTitleText(
                getString(
                    R.string.send_crypto_title,
                    assetCode
                )
            )
        } else {
            buildRadioItems()
            (activity as DepositSendTitlebarBaseActivity<*>).setTitleText("")
            (activity as DepositSendTitlebarBaseActivity<*>).setTitleBarItems(radioItems)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as DepositSendTitlebarBaseActivity<*>).hideTitleBar()
    }

    private fun showFragment(networkPosition: Int) {
        // Positions at or past the recorded list size pick the class from isWhitelistOpen, and
        // lower positions reuse the recorded class. The list grows by one entry per call until it
        // matches the network count.
        val fragmentClass = if (networkPosition >= fragmentClasses.size) {
            if (!isWhitelistOpen) {
                SendCryptoInputAddressFragment::class.java
            } else {
                SendCryptoInputAddressNeedWhiteListFragment::class.java
            }
        } else {
            fragmentClasses[networkPosition]
        }

        val bundle = Bundle()
        bundle.putString("bundle_base_asset", assetCode)
        bundle.putParcelable("bundle_network", networks[networkPosition])
        childFragmentManager.beginTransaction()
            .replace(R.id.chain_container, fragmentClass, bundle).commitAllowingStateLoss()

        if (fragmentClasses.size < networks.size) {
            fragmentClasses.add(fragmentClass)
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            assetCode = getString("bundle_base_asset", "")
            isWhitelistOpen = getBoolean("bundle_is_open_whitelist")
        }

        viewModel.networkDetail.observe(this, Observer<CoinNetWorksDetail> {
            // Networks flagged withdrawHideEnable are dropped and default ones are moved first;
            // the sort is stable, so the other networks keep their order. A null list gives an
            // empty one and skips setupTabs.
            networks = it?.networkList?.filterNot { it.withdrawHideEnable }?.sortedByDescending {
                    item ->
                item.isDefault
            } ?: emptyList()
            it?.networkList?.let {
                setupTabs()
            }
        })
        // Triggers the load whose result feeds the observer above.
        viewModel.loadNetworkDetail(assetCode)
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
    }
}
