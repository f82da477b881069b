/*
 * Shows the deposit screen for one asset and hosts a child fragment for each deposit network. It
 * reads the asset code from the arguments and observes coin detail on a view model it shares with
 * the host activity. If deposits are disabled, it shows an error dialog; otherwise it requests
 * network detail. Network detail is filtered and sorted, then turned into radio items. With
 * exactly one network the child opens at once; otherwise the items go to the activity's title bar,
 * and choosing one replaces the child in chain_container.
 */
package com.binance.dev.wallet.deposit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.wallet.R
import com.binance.dev.wallet.main.DepositSendCryptoActivity
import com.binance.dev.wallet.main.DepositSendTitlebarBaseActivity
import com.binance.dev.wallet.viewmodel.WireDepositViewModel
import com.binance.launcher.sdk.pojo.CoinDetail
import com.binance.launcher.sdk.pojo.Network
import com.components.basic.dialogs.BncCommonDialog
import ui.radio.tab.group.RadioTabBinder.RadioItem

class DepositCryptoContainerFragment : BaseViewModelFragment<WireDepositViewModel>() {
    override fun getLayoutId(): Int
        = R.layout.fragment_send_crypto_input_address_container
    private var assetCode: String = ""
    private var selectedCoin: CoinDetail? = null
    private var networks: List<Network> = listOf()
    /**
     * Grows by one entry on every openChainFragment call; an index below its size reuses the class
     * stored there, otherwise DepositCryptoFragment is used.
     */
    private val chainFragments: ArrayList<Class<out Fragment>> = ArrayList()
    private val radioItems = ArrayList<RadioItem>()
    override fun getViewModelClass(): Class<WireDepositViewModel> {
        return WireDepositViewModel::class.java
    }

    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        // The view model lives in the activity's store, so this fragment shares it with the host;
        // the cast throws if the fragment is hosted by any other activity type.
        return activity as DepositSendCryptoActivity
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            assetCode = getString("bundle_base_asset").orEmpty()
        }
        viewModel.coinDetail.observe(this) { displayCoinInfo(it) }
        // Example: networks [A default=false, B hidden, C default=true] become [C, A]. A null list
        // leaves networks empty and skips rebuilding the radio group.
        viewModel.networkDetail.observe(this) {
            networks = it?.networkList?.let { it1 ->
                it1.filterNot { element -> element.depositHideEnable }
                    .sortedWith(NetworkDefaultComparator())
            } ?: listOf()
            if (it?.networkList != null) initRadioGroup()
        }
    }


    override fun initViews(root: View, savedInstanceState: Bundle?) {
    }

    private fun displayCoinInfo(coin: CoinDetail?) {
        selectedCoin = coin
        if (coin?.assetCode != null) {
            // When deposits are disabled, network detail is never requested and the dialog's
            // button finishes the activity; otherwise the loaded detail reaches the networkDetail
            // observer.
            if (selectedCoin != null && !selectedCoin!!.enableCharge) {
                BncCommonDialog(
                    getString(R.string.error_message),
                    selectedCoin?.depositTipEn.orEmpty(),
                    getString(R.string.ok),
                    leftClickListener = { activity!!.finish() }
                ).show(childFragmentManager, "errorMessage")
            } else viewModel.loadNetworkDetail(selectedCoin?.assetCode.orEmpty())
        }
    }

    private fun initRadioGroup() {
        radioItems.clear()
        networks.forEachIndexed { index, s ->
            radioItems.add(
                RadioItem(if (s.name.equals("BSC", ignoreCase = true)) "BSC" else s.name, networks[index].isDefault) { openChainFragment(index) }
            )
        }
        configureActivity()
    }

    /**
     * Instantiate a [Fragment] corresponding by the [index]th position
     * add its reference to the [chainFragments]
     * and display it in the container.
     */
    private fun openChainFragment(index: Int) {
        val networkFragment: Class<out Fragment> =
            if (chainFragments.count() > index) chainFragments[index] else DepositCryptoFragment::class.java
        childFragmentManager.beginTransaction()
            .replace(R.id.chain_container, networkFragment, Bundle().apply {
                putString("bundle_base_asset", assetCode)
                putParcelable(
                    "bundle_network",
                    networks[index]
                )
                putParcelable("bundle_coin", selectedCoin)
            }).commitAllowingStateLoss()
        chainFragments.add(networkFragment)
    }


    /**
     * With a single network, set the activity title and open that network directly;
     * otherwise hand the radio items to the activity's title bar.
     */
    private fun configureActivity() {
        // Zero networks produce no radio items, so neither branch runs and no child fragment is
        // shown.
        if (networks.size == 1) {
            val causeActivity = activity as DepositSendTitlebarBaseActivity<*>
            causeActivity.setTitleText(getString(R.string.send_crypto_title, assetCode))
            openChainFragment(0)
        } else if (radioItems.isNotEmpty()){
            val causeActivity = activity as DepositSendTitlebarBaseActivity<*>
            causeActivity.setTitleBarItems(radioItems)
        }
    }

    companion object {
        /**
         * Stores the asset code under the key that initData reads back.
         */
        fun newInstance(assetCode: String): DepositCryptoContainerFragment =
            DepositCryptoContainerFragment().apply {
                arguments = Bundle().apply {
                    putString("bundle_base_asset", assetCode)
                }
            }
    }
}
