/*
 * Reads the withdrawal mode and models that newInstance put in the arguments, shows a two-factor
 * code entry child fragment, and submits the withdrawal when that child posts an AuthRequestEvent
 * on the event bus. The isFiat flag picks the path: crypto uses submitWithdraw and
 * withdrawLiveData, and fiat uses submitVerifiedWithdraw and verifyLiveData. Either success clears
 * the cached asset overview, opens a pending screen and finishes the host activity. The host
 * activity must be a DepositSendTitlebarBaseActivity, since several methods cast to it without a
 * check.
 */
package com.binance.dev.wallet.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.binance.dev.base.fragment.BackPressHandler
import com.binance.dev.base.fragment.BaseViewModelFragment
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.wallet.R
import com.binance.dev.wallet.deposit.SendCryptoResultFailedActivity
import com.binance.dev.wallet.deposit.SendCryptoResultPendingActivity
import com.binance.dev.wallet.deposit.SendFiatPendingResultActivity
import com.binance.dev.wallet.deposit.pojo.WithdrawCryptoModel
import com.binance.dev.wallet.deposit.pojo.WithdrawFiatModel
import com.binance.launcher.api.LauncherApi
import com.binance.launcher.sdk.viewmodel.AssetOverviewLiveData
import common.bus.event.auth.AuthRequestEvent
import common.bus.event.auth.AuthResultEvent
import lib.event.bus.core.EventBus
import module.core.service.api.ServiceLocator
import ui.radio.tab.group.RadioTabBinder.RadioItem

/**
 * Hosts one auth child fragment and submits the crypto or fiat withdrawal when an AuthRequestEvent
 * arrives. On success it opens a pending-result screen and finishes the host activity; a crypto send
 * refused for anything but its code opens the failure screen, whose "Try again" comes back here.
 */
internal class SendTwoFAAuthFragment : BaseViewModelFragment<WithdrawViewModel>(), BackPressHandler {
    private val TAG = javaClass.simpleName

    /**
     * Returned by getLayoutId; nothing in this class reassigns it, so the layout is fixed.
     */
    private var layoutId = R.layout.fragment_funds_2_fa_auth

    /**
     * Holds the Int mode from WithdrawAuthParams, not the String auth type that an
     * AuthRequestEvent carries.
     */
    private var authType = WithdrawAuthParams.AUTH_SWITCHABLE

    /**
     * Set once in initData; it sends each AuthRequestEvent down one submit path and keeps the
     * crypto failure screen from opening for fiat.
     */
    private var isFiat = false

    /**
     * Null unless passed to newInstance; a submit on the matching path then does nothing.
     */
    private var cryptoModel: WithdrawCryptoModel? = null
    private var fiatModel: WithdrawFiatModel? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getViewModelClass(): Class<WithdrawViewModel> {
        return WithdrawViewModel::class.java
    }

    /**
     * Shows the back button again each time a fragment transaction makes this fragment visible
     * after it was hidden, as onResume does.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as DepositSendTitlebarBaseActivity<*>).showBackButton(true)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as DepositSendTitlebarBaseActivity<*>).showBackButton(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing argument falls back to the switchable mode. Any other value than the three
        // modes shows no auth fragment.
        authType = arguments?.getInt("bundle_auth_type") ?: WithdrawAuthParams.AUTH_SWITCHABLE
        isFiat = arguments?.getBoolean("bundle_isfiat") ?: false
        when (authType) {
            WithdrawAuthParams.AUTH_GOOGLE -> {
                showGoogleAuthFragment()
            }
            WithdrawAuthParams.AUTH_SMS -> {
                showSmsAuthFragment()
            }
            WithdrawAuthParams.AUTH_SWITCHABLE -> {
                (activity as DepositSendTitlebarBaseActivity<*>).setTitleBarItems(listOf(
                    RadioItem(getString(R.string.google_auth_title), true) {
                        showGoogleAuthFragment()
                    },
                    RadioItem(getString(R.string.sms_auth_title), false) {
                        showSmsAuthFragment()
                    }
                ))

                showGoogleAuthFragment()
            }
        }
        // Only read here; the submit methods read these fields when each event arrives.
        cryptoModel = arguments?.getParcelable("bundle_crypto")
        fiatModel = arguments?.getParcelable("bundle_fiat")
        // Crypto success: a non-null result carries the withdrawal id for the pending screen. The
        // asset code comes from cryptoModel and is null if no crypto model was passed.
        viewModel.withdrawLiveData.observe(this, Observer {
            if (it != null) {
                refreshUserFunds()
                val jumpIntent = Intent(context, SendCryptoResultPendingActivity::class.java)
                jumpIntent.putExtra("bundle_base_asset", cryptoModel?.assetCode)
                jumpIntent.putExtra("bundle_id", it.id)
                startActivity(jumpIntent)
                activity?.finish()
            }
        })
        // Fiat success counts only on a true value; false or null leaves the user on the code
        // screen.
        viewModel.verifyLiveData.observe(this, Observer {
            if (it == true) {
                refreshUserFunds()
                activity?.startActivity(Intent(activity!!, SendFiatPendingResultActivity::class.java))
                activity?.finish()
            }
        })
        // The code errors are shown in the auth view (TwoFAAuthFragment), so the code can be typed again.
        EventBus.instance.channel(AuthResultEvent::class.java.name, AuthResultEvent::class.java).observe(this, Observer {
            // Every fiat result is ignored here. For crypto, any code outside the four listed
            // opens the failure screen on top, and this fragment stays underneath it.
            if (!isFiat && it.code !in setOf("200001038", "024022", "200001013", "200001016")) {
                startActivity(Intent(context, SendCryptoResultFailedActivity::class.java))
            }
        })
        // Each request submits again, so a retyped code or a retry from the failure screen sends a
        // new withdrawal call.
        EventBus.instance.channel(AuthRequestEvent::class.java.name, AuthRequestEvent::class.java).observe(this, Observer {
            if (isFiat) {
                submitFiatWithdraw(it.authType, it.code)
            } else {
                submitCryptoWithdraw(it.authType, it.code)
            }
        })
    }

    private fun submitCryptoWithdraw(authType: String, authCode: String) {
        // When the user is logged out or there is no crypto model, the request is dropped and no
        // feedback is shown.
        if (LoginStateHelper.getLoginState().isLogin) {
            val model = cryptoModel
            model?.let { svm ->
                viewModel.submitWithdraw(
                    svm.assetCode,
                    svm.amount,
                    svm.address,
                    authType,
                    authCode,
                    svm.isSameAddress,
                    svm.tag,
                    svm.addressName
                )
            }
        }
    }

    /**
     * Same guard as the crypto path, applied to fiatModel.
     */
    private fun submitFiatWithdraw(authType: String, authCode: String) {
        if (LoginStateHelper.getLoginState().isLogin) {
            val model = fiatModel
            model?.let { svm ->
                viewModel.submitVerifiedWithdraw(
                    svm.amount,
                    svm.asset,
                    svm.rail,
                    svm.addressId,
                    authType,
                    svm.mode,
                    authCode
                )
            }
        }
    }

    /**
     * refresh user funds when fiat/crypto transaction went through
     */
    private fun refreshUserFunds() {
        // Removes the AssetOverviewLiveData held through the view-model agent. It is called only
        // from the two success observers.
        withViewModelAgent {
            this.destroyViewModel(AssetOverviewLiveData::class.java)
        }
    }

    /**
     * Resolved from LauncherApi on first use, then cached for later tab switches.
     */
    private var smsFragmentClass: Class<out Fragment>? = null

    private fun showSmsAuthFragment() {
        if (null == smsFragmentClass) {
            // Both modes ask LauncherApi for the same two-factor fragment class; the child tells
            // them apart only by the bundle_auth_type string.
            smsFragmentClass = ServiceLocator.getService(LauncherApi::class.java).getTwoFaFragmentClass()
        }
        // replace removes the child currently shown, so switching tabs recreates the entry
        // fragment and any typed code is lost. commitAllowingStateLoss lets the switch commit even
        // after state was saved, but this change can then be lost on restore.
        childFragmentManager.beginTransaction().replace(
            R.id.fragmentContainer, smsFragmentClass!!, Bundle().apply {
                putString("bundle_auth_type", "SMS")
            }
        )
            .commitAllowingStateLoss()
    }

    private var googleFragmentClass: Class<out Fragment>? = null

    private fun showGoogleAuthFragment() {
        if (null == googleFragmentClass) {
            googleFragmentClass = ServiceLocator.getService(LauncherApi::class.java).getTwoFaFragmentClass()
        }
        // Same as the SMS path except for the GOOGLE argument string.
        childFragmentManager.beginTransaction().replace(
            R.id.fragmentContainer, googleFragmentClass!!, Bundle().apply {
                putString("bundle_auth_type", "GOOGLE")
            }
        )
            .commitAllowingStateLoss()
    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
    }

    /**
     * Reports every back press as handled.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    companion object {

        /**
         * Only the model matching isFiat is used, and the other may stay null. authType should be
         * one of the WithdrawAuthParams constants named by the annotation.
         */
        fun newInstance(
            @WithdrawAuthParams.AuthType authType: Int,
            isFiat: Boolean,
            cryptoModel: WithdrawCryptoModel? = null,
            fiatModel: WithdrawFiatModel? = null
        ): SendTwoFAAuthFragment {
            return SendTwoFAAuthFragment().apply {
                arguments = Bundle().apply {
                    putInt("bundle_auth_type", authType)
                    putBoolean("bundle_isfiat", isFiat)
                    putParcelable("bundle_crypto", cryptoModel)
                    putParcelable("bundle_fiat", fiatModel)
                }
            }
        }
    }
}
