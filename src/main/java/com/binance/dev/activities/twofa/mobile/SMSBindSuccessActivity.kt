/*
 * Confirms a successful SMS binding with a full-screen success animation and a single exit path.
 * The confirm button opens the KYC flow through an intent from the service-located KycApiService
 * and closes this screen, while back presses are swallowed.
 */
package com.binance.dev.activities.twofa.mobile

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.animation.loadAnimation
import com.binance.dev.base.animation.lottie.AnimationResource
import com.binance.dev.kyc.api.KycApiService
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator

class SMSBindSuccessActivity : BaseAppActivity() {
    override fun getPageName(): String = javaClass.simpleName

    override fun hasToolbar(): Boolean = false
    override fun getLayoutId(): Int = R.layout.activity_sms_result

    override fun getNavigationBarColor(): Int = R.color.grey_1000
    override fun getStatusBarColor(): Int = R.color.grey_1000

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<ImageView>(R.id.logo)?.let {
            it.loadAnimation(AnimationResource(R.raw.result_success))
        }

        // Finishing right after the launch removes this screen from the back stack, so backing out
        // of the KYC flow does not return here.
        findViewById<Button>(R.id.confirmBt)?.setOnClickListener {
            ActivityUtils.startIntent(
                this,
                ServiceLocator.getService(KycApiService::class.java).getKycLaunchIntent(this)
            )
            finish()
        }
    }

    /**
     * The empty override does not call super, so the system back action does nothing and the
     * confirm button is the only way out.
     */
    override fun onBackPressed() {
        // disable back press
    }

    override fun initListeners(savedInstanceState: Bundle?) {
    }
}
