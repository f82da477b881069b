/*
 * Fragment form of the pending-result screen. It shows a pending animation and a confirm button
 * that opens the main screen through LauncherApi and finishes the host activity. While the
 * fragment is started, it forces dark grey status and navigation bars through ImmersionBar. The
 * host's own colors are saved in onStart and put back in onStop. The saved fields hold color
 * resource ids and start as that same grey, so without a host the restore is grey.
 */
package com.binance.dev.kyc

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.binance.dev.base.activity.BaseActivity
import com.binance.dev.base.animation.loadAnimation
import com.binance.dev.base.animation.lottie.AnimationResource
import com.binance.launcher.api.LauncherApi
import com.gyf.immersionbar.ImmersionBar
import module.core.service.api.ServiceLocator

class KycNewLv1PendingResultFragment : BaseKYCSettingFragment() {
    companion object Factory {
        fun create(): KycNewLv1PendingResultFragment {
            return KycNewLv1PendingResultFragment()
        }
    }

    private val logTag = javaClass.simpleName
    private var savedStatusBarColor: Int = com.binance.dev.base.R.color.grey_1000
    /**
     * Starts equal to the status-bar default; onStart overwrites both fields each time it runs.
     */
    private var savedNavigationBarColor: Int = savedStatusBarColor

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_kyc_pending_result
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initViews(root: View, savedInstanceState: Bundle?) {
        val logo = root.findViewById<ImageView>(R.id.logo)
        logo.let {
            it.loadAnimation(AnimationResource(R.raw.result_pending))
        }
        root.findViewById<Button>(R.id.confirmBt).setOnClickListener {
            // When the fragment is detached, activity is null and the click does nothing.
            activity?.let { ctx ->
                ServiceLocator.getService(LauncherApi::class.java).openMainFromContext(ctx)
                ctx.finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The host must be a BaseActivity for this cast to succeed.
        savedStatusBarColor = activity?.let { (it as BaseActivity).getStatusBarColor() } ?: com.binance.dev.base.R.color.grey_1000
        savedNavigationBarColor = activity?.let { (it as BaseActivity).getNavigationBarColor() } ?: com.binance.dev.base.R.color.grey_1000
        // The colors are saved before grey is applied, so onStop restores the host's values rather
        // than grey.
        activity?.let {
            ImmersionBar
                .with(it)
                .navigationBarColor(com.binance.dev.base.R.color.grey_1000)
                .statusBarColor(com.binance.dev.base.R.color.grey_1000)
                .init()
        }
    }

    override fun onStop() {
        super.onStop()
        // Puts back the colors saved in the latest onStart.
        activity?.let {
            ImmersionBar
                .with(it)
                .navigationBarColor(savedNavigationBarColor)
                .statusBarColor(savedStatusBarColor)
                .init()
        }
    }
}
