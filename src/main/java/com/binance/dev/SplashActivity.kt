/*
 * Acts as a launch screen that does its work in onCreate and then hands off. It first records an
 * install identifier if none is stored, then inspects any push payload in the launch intent. A
 * payload with extras is reported as clicked and passed to PushRouter, which decides the
 * destination. Without extras, it reports the click if a payload exists, then opens MainActivity
 * or the guide login screen depending on SDK login state. In both branches the activity finishes
 * itself.
 */
package com.binance.dev

import android.os.Bundle
import android.text.TextUtils
import android.view.animation.AlphaAnimation
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.activities.main.getAppViewModel
import com.binance.dev.base.storage.getInstallTime
import com.binance.dev.base.storage.setInstallTime
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.util.os.DeviceInfoUtil
import com.binance.dev.pushreport.PushReporter
import com.binance.dev.pushroute.PushRouter
import com.binance.us.hydrogen.utils.ActivityUtils
import storage.prefs.SharedPreferenceManager
import com.binance.hydrogen.push.jpush.JPushData
import com.binance.hydrogen.push.jpush.JPushHelper
import org.json.JSONObject
import kotlin.system.exitProcess

class SplashActivity : BaseAppActivity() {
    override fun hasToolbar(): Boolean = hasPendingTransition
    private val className: String = this::class.java.simpleName
    private var layoutId: Int = 0
    private val fadeInAnimation: AlphaAnimation? = null
    private val fadeOutAnimation: AlphaAnimation? = null
    private var hasPendingTransition: Boolean = false
    override fun getPageName(): String = className
    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initListeners(savedInstanceState: Bundle?) {
    }

    /**
     * Picks the first real screen: MainActivity when the SDK reports a login, otherwise
     * GuideLoginActivity created with true.
     */
    private fun openMainOrGuide() {
        if (LoginStateHelper.isSdkLoggedIn()) {
            ActivityUtils.openActivity(this, MainActivity::class.java)
        } else {
            ActivityUtils.startIntent(this, GuideLoginActivity.createIntent(this, true))
        }
    }

    /**
     * Runs only while no install time is stored, so the identifier is written once. It stays
     * stable across later launches.
     */
    private fun saveInstallIdIfEmpty() {
        if (TextUtils.isEmpty(SharedPreferenceManager.getInstance().getInstallTime())) {
            val firstInstallTime = DeviceInfoUtil.getFirstInstallTime(applicationContext)
            var installId: String? = null
            // The device's first-install time is preferred; a value of zero or less falls back to
            // the current clock in milliseconds.
            installId = if (firstInstallTime > 0) {
                firstInstallTime.toString()
            } else {
                System.currentTimeMillis().toString()
            }
            SharedPreferenceManager.getInstance().setInstallTime(installId)
        }
    }

    private fun handlePushClick() {
        val jPushData: JPushData? = JPushHelper.dealPushData(this, intent)
        if (jPushData?.extras !=null){
            val jPushExtra = jPushData.extras
            // For action 2, the main or guide screen is started before PushRouter.route runs, but
            // only when the main page is not already open, so routing is not left without it
            // underneath.
            if (jPushExtra.action == 2 && !getAppViewModel().isMainPageOpen()) {
                openMainOrGuide()
            }
            PushReporter.reportFeedback("clicked", jPushData.msgId, jPushExtra.pushTraceId, jPushExtra.pushChannel)
            PushRouter.route(this, jPushData)
            finish()
        } else {
            // A null payload sends no report and goes straight to the normal start.
            jPushData?.let { PushReporter.reportFeedback("clicked", it.msgId) }
            openMainAndFinish()
        }
    }

    private fun openMainAndFinish() {
        openMainOrGuide()
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        saveInstallIdIfEmpty()
        handlePushClick()
        reportDownloadChannel()
    }



    private fun reportDownloadChannel() {
        try {
            val json = JSONObject()
            json.put("DownloadChannel", "googleplay")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPause() {
        super.onPause()
        if (fadeInAnimation != null) {
            fadeInAnimation.cancel()
            fadeInAnimation.reset()
        }
        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel()
            fadeOutAnimation.reset()
        }
    }

    /**
     * Back ends the whole process with exitProcess(0) rather than just finishing this activity.
     */
    override fun onBackPressed() {
        exitProcess(0)
    }



}
