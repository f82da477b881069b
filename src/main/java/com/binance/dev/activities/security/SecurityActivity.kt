/*
 * Builds the security centre from cached view references and one held `SecurityViewState`. Clicks
 * read that state to choose the bind or unbind screen, while pattern lock and Touch ID are read
 * from shared preferences instead. Each `onResume` asks the view model to reload, then repaints at
 * once with the last known state. New states from `deviceSummary` arrive through the observer and
 * replace the held one. `render` is therefore the only place that writes `state`.
 */
package com.binance.dev.activities.security

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.activities.devicemanage.DeviceManagementActivity
import com.binance.dev.activities.gesture.GestureActivity
import com.binance.dev.activities.pwdmodify.ModifyPasswordActivity
import com.binance.dev.activities.twofa.gauth.UnBindGoogleAuthActivity
import com.binance.dev.activities.twofa.gauth.install.InstallGauthActivity
import com.binance.dev.activities.twofa.mobile.BindMobileActivity
import com.binance.dev.activities.twofa.mobile.UnBindMobileActivity
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.storage.isGestureEnable
import com.binance.dev.base.storage.isTouchIdEnable
import com.binance.dev.base.storage.setTouchIdEnable
import com.binance.dev.viewmodel.UserDeviceViewModel
import com.binance.dev.viewstate.SecurityViewState
import com.binance.us.hydrogen.utils.ActivityUtils
import storage.prefs.SharedPreferenceManager

/**
 * Security centre (Account tab, LauncherApi.openSecurity): one row per setting with its state.
 * Devices opens the device list; Google Authenticator and SMS open the bind flow when off and the
 * unbind screen when on; change password; pattern lock draws a new pattern when off and checks
 * (then clears) it when on; the Touch ID switch turns the fingerprint lock on or off. The states are
 * reloaded every time the screen comes back.
 */
class SecurityActivity : BaseViewModelActivity<UserDeviceViewModel>() {

    private var devicesText: TextView? = null
    private var googleAuthText: TextView? = null
    private var smsAuthText: TextView? = null
    private var gestureText: TextView? = null
    private var touchIdSwitch: CompoundButton? = null
    /**
     * Starts as a default state, so a click made before the view model's first emission picks its
     * target from these defaults.
     */
    private var state = SecurityViewState()

    override fun getViewModelClass(): Class<UserDeviceViewModel> = UserDeviceViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_security

    override fun hasToolbar(): Boolean = true

    override fun getPageName(): String = javaClass.simpleName

    override fun shouldFinishOnLogout(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.security_center))
        devicesText = findViewById(R.id.tvDevices)
        googleAuthText = findViewById(R.id.tvGoogleAuth)
        smsAuthText = findViewById(R.id.tvSmsAuth)
        gestureText = findViewById(R.id.tvGesture)
        touchIdSwitch = findViewById(R.id.scTouchId)

        findViewById<View>(R.id.llDevices)?.setOnClickListener {
            ActivityUtils.openActivity(this, DeviceManagementActivity::class.java)
        }
        findViewById<View>(R.id.llGoogleAuth)?.setOnClickListener {
            ActivityUtils.openActivity(
                this,
                if (state.gAuth) UnBindGoogleAuthActivity::class.java else InstallGauthActivity::class.java
            )
        }
        findViewById<View>(R.id.llSmsAuth)?.setOnClickListener {
            ActivityUtils.openActivity(
                this,
                if (state.mobileAuth) UnBindMobileActivity::class.java else BindMobileActivity::class.java
            )
        }
        findViewById<View>(R.id.llChangePassword)?.setOnClickListener {
            ActivityUtils.openActivity(this, ModifyPasswordActivity::class.java)
        }
        findViewById<View>(R.id.llGesture)?.setOnClickListener {
            // The pattern-lock flag is read at click time. Mode 1 goes to `GestureActivity` when a
            // pattern is set, and 0 when it is not.
            val mode = if (isGestureEnable(SharedPreferenceManager.getInstance())) 1 else 0
            ActivityUtils.startIntent(this, Intent(this, GestureActivity::class.java).putExtra("CheckMode", mode))
        }
        // Writes the preference on every change. `render`'s `isChecked` assignment also fires this
        // listener, which writes back the value it just read.
        touchIdSwitch?.setOnCheckedChangeListener { _, on -> SharedPreferenceManager.getInstance().setTouchIdEnable(on) }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Every `deviceSummary` value is cast to `SecurityViewState` and rendered, so it also
        // becomes the state the click handlers use.
        viewModel.deviceSummary.observe(this, ChangeObserver { render(it as SecurityViewState) })
    }

    override fun onResume() {
        super.onResume()
        // The reloaded state comes back later through the `deviceSummary` observer, not from this
        // call.
        viewModel.loadDeviceCount()
        // Repaints immediately because pattern lock and Touch ID may have changed on another
        // screen. Those two rows come from preferences, not from `state`.
        render(state)
    }

    private fun render(newState: SecurityViewState) {
        // Kept so the Google Authenticator and SMS rows open the screen that matches what is
        // shown.
        state = newState
        // The number of signed-in devices is filled into the string resource, for example 3 gives
        // that resource's text with 3.
        devicesText?.text = getString(R.string.security_devices_count, newState.numOfSignedDevices)
        googleAuthText?.text = getString(if (newState.gAuth) R.string.ON else R.string.OFF)
        smsAuthText?.text = getString(if (newState.mobileAuth) R.string.ON else R.string.OFF)
        gestureText?.text = getString(
            if (isGestureEnable(SharedPreferenceManager.getInstance())) R.string.ON else R.string.OFF
        )
        touchIdSwitch?.isChecked = isTouchIdEnable(SharedPreferenceManager.getInstance())
    }
}
