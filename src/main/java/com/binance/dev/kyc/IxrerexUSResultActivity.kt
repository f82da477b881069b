/*
 * Shows the screen reached after a scan is submitted: a pending animation, plus a button that
 * opens the app's main screen through LauncherApi and then closes this activity. Back presses are
 * ignored, so the button is the only way to leave.
 */
package com.binance.dev.kyc

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.animation.loadAnimation
import com.binance.dev.base.animation.lottie.AnimationResource
import com.binance.launcher.api.LauncherApi
import module.core.service.api.ServiceLocator

class IxrerexUSResultActivity : BaseAppActivity() {
    override fun getLayoutId(): Int = R.layout.activity_ixrerex_us_result
    override fun getPageName(): String = this::class.java.simpleName
    override fun hasToolbar(): Boolean = hasToolbar
    /**
     * Both system bars use the same dark grey as the pending-result fragment.
     */
    override fun getStatusBarColor(): Int = R.color.grey_1000
    override fun getNavigationBarColor(): Int = R.color.grey_1000
    private var hasToolbar = false

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.logo).let {
            it.loadAnimation(AnimationResource(R.raw.result_pending))
        }
        findViewById<Button>(R.id.confirmBt).setOnClickListener {
            ServiceLocator.getService(LauncherApi::class.java).openMainFromContext(this)
            finish()
        }
    }

    /**
     * Super is never called, so the back press neither closes the activity nor returns to the scan
     * flow.
     */
    override fun onBackPressed() {
        // disable back
    }

    override fun initListeners(savedInstanceState: Bundle?) {

    }

}
