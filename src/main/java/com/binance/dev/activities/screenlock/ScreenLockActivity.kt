/*
 * Locks the app until the user proves identity by fingerprint, by the saved gesture pattern, or by
 * signing in again with a password. On resume, a non-cancelable fingerprint dialog is shown and
 * the view model starts scanning. Its LiveData result, observed in initListeners, is handled by
 * dealWithAuthResult, while a matching gesture reported by the CustomLockView listener or a login
 * broadcast both lead to routeAfterAuth. savedIndexes is read from preferences in initLockView and
 * is the pattern every drawn gesture is compared to. Running out of gesture attempts or a
 * fingerprint error ends in logout, which clears stored login data and opens the guide login
 * screen before this activity finishes.
 */
package com.binance.dev.activities.screenlock

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.binance.dev.R
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.activities.touchid.TouchIdViewModel
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.common.AppState
import com.binance.dev.base.icons.isLoginNotRequired
import com.binance.dev.base.storage.clearLoginInfo
import com.binance.dev.base.storage.email
import com.binance.dev.base.storage.gesturePassword
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.widgets.gesturelock.CustomLockView
import com.binance.dev.base.widgets.gesturelock.GestureUtils
import com.binance.us.hydrogen.utils.ActivityUtils
import com.components.basic.dialogs.BncCommonDialog
import storage.prefs.SharedPreferenceManager

/**
 * Lock screen that is unlocked either by fingerprint or by the saved gesture password.
 */

class ScreenLockActivity : BaseViewModelActivity<TouchIdViewModel>() {

    /* Views rendered in the Layout. */


    private var dotView1: ImageView? = null
    private var dotView2: ImageView? = null
    private var dotView3: ImageView? = null
    private var dotView4: ImageView? = null
    private var dotView5: ImageView? = null
    private var dotView6: ImageView? = null
    private var dotView7: ImageView? = null
    private var dotView8: ImageView? = null
    private var dotView9: ImageView? = null
    /**
     * Shows gesture errors and remaining attempts, and is set to red each time either listener
     * callback writes it.
     */
    private var warningText: TextView? = null
    private var lockView: CustomLockView? = null
    /**
     * Holds dotView1 to dotView9 in that order once initView has run; gesture indexes are used
     * directly as positions in this list, so they must stay within 0 to 8.
     */
    private val dotViews = ArrayList<ImageView>()

    /* Fields to be used for gesture.*/
    private var savedIndexes: IntArray? = null

    /**
     * Initialize the fingerprint manager lazily.
     */
    private val fingerprintManager: FingerprintManager? by lazy {
        var result: FingerprintManager? = null
        // Below API 23 the fingerprint service isn't requested, so the value stays null, and that
        // null is passed on to the view model as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                result = getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
            } catch (e: Exception) {
                // A failed lookup or cast is only logged and leaves the result null instead of
                // stopping the lock screen.
                AppLogger.instance.logError(javaClass.simpleName, e.toString())
            }
        }
        result
    }

    /** A [BncCommonDialog] which should be displayed over the layout. */
    private val authDialog by lazy {
        // The Cancel button asks the view model to stop the pending scan; being lazy, the dialog
        // is built on its first show from a click or onResume.
        val dialog = BncCommonDialog(resources.getString(R.string.verify_your_biometrics),
                                     image = ContextCompat.getDrawable(this, R.drawable.account_touch),
                                     leftButtonText = getString(R.string.cancel),
                                     leftClickListener = {
                                         viewModel.cancelAuthentication()
                                     })
        // With cancel disabled, back and outside taps don't close it by themselves; this activity
        // closes it in onBackPressed and onPause.
        dialog.isCancelable = false
        dialog.dialog?.setCanceledOnTouchOutside(false)
        dialog
    }

    private var logTag = javaClass.simpleName

    private var lockEnabled = false

    override fun getViewModelClass(): Class<TouchIdViewModel> = TouchIdViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_screen_lock

    override fun hasToolbar(): Boolean {
        return lockEnabled
    }

    override fun getPageName(): String {
        return logTag
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Every dot id must exist in the layout, because the !! calls below throw if a lookup
        // returns null.
        dotView1 = findViewById(R.id.iva)
        dotView2 = findViewById(R.id.ivb)
        dotView3 = findViewById(R.id.ivc)
        dotView4 = findViewById(R.id.ivd)
        dotView5 = findViewById(R.id.ive)
        dotView6 = findViewById(R.id.ivf)
        dotView7 = findViewById(R.id.ivg)
        dotView8 = findViewById(R.id.ivh)
        dotView9 = findViewById(R.id.ivi)
        dotViews.add(dotView1!!)
        dotViews.add(dotView2!!)
        dotViews.add(dotView3!!)
        dotViews.add(dotView4!!)
        dotViews.add(dotView5!!)
        dotViews.add(dotView6!!)
        dotViews.add(dotView7!!)
        dotViews.add(dotView8!!)
        dotViews.add(dotView9!!)
        warningText = findViewById(R.id.tvWarn)
        lockView = findViewById(R.id.cl)

        findViewById<View>(R.id.tvPwdLogin)?.setOnClickListener {
            val mEmail = SharedPreferenceManager.getInstance().email
            // Opens password login with the stored email passed under bundle_email; this screen is
            // not finished here.
            ActivityUtils.startIntent(this,
                                      Intent(this, LoginActivity::class.java).apply {
                                          putExtra("bundle_email", mEmail)
                                      }
            )
        }

        findViewById<View>(R.id.tvTouchId)?.setOnClickListener {
            // Same guard as onResume, so tapping while the dialog is showing starts neither a
            // second dialog nor a second scan.
            if (authDialog.dialog?.isShowing != true) {
                authDialog.show(supportFragmentManager, "AUTH_DIALOG_TAG")
                viewModel.authenticate(applicationContext, fingerprintManager, null)
            }
        }
    }

    /**
     * Skipping super keeps the user on the lock screen, so back cannot bypass the check.
     */
    override fun onBackPressed() {

        // Back only dismisses the auth dialog.
        if (authDialog.isAdded) {
            authDialog.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()

        // Closing the dialog and stopping the scan here lets onResume pass its isShowing check and
        // start both afresh.
        if (authDialog.isAdded) {
            authDialog.dismiss()
        }

        viewModel.cancelAuthentication()
    }

    override fun onResume() {
        super.onResume()

        // Fingerprint is offered only when the permission is granted and the view model reports
        // usable hardware for fingerprintManager; otherwise a toast says it isn't supported and
        // the gesture or password login remain.
        if (ContextCompat.checkSelfPermission(this, viewModel.fingerprintPermission) ==
            PackageManager.PERMISSION_GRANTED &&
            viewModel.isFingerprintAvailable(fingerprintManager)) {
            if (authDialog.dialog?.isShowing != true) {
                authDialog.show(supportFragmentManager, "AUTH_DIALOG_TAG")
                viewModel.authenticate(applicationContext, fingerprintManager, null)
            }
        } else {
            showToast(resources.getString(R.string.android_version_not_support_touchid))
        }

    }

    override fun initListeners(savedInstanceState: Bundle?) {

        // Each emitted value is a status and message pair; observing with this activity as owner
        // ties delivery to its lifecycle.
        val authResult = viewModel.getAuthResult()
        authResult.observe(this, FunctionObserver<Pair<String, String>> { dealWithAuthResult(it) })

        // A login elsewhere, signalled by this local broadcast, unlocks the screen through
        // onLocalReceive.
        registerLocalReceiver("bc_user_login")

        initLockView()
    }

    private fun initLockView() {
        try {
            //get saved password
            val pwdIndexes = SharedPreferenceManager.getInstance().gesturePassword

            // A null or empty saved password means no gesture password is set, so it is skipped
            savedIndexes = GestureUtils.splitToIntArray(pwdIndexes)
            if (savedIndexes != null && savedIndexes!!.isNotEmpty()) {
                lockView?.setSavedIndexes(savedIndexes)
            }
        } catch (e: Exception) {
            // If reading or splitting fails, savedIndexes keeps its earlier value, null on first
            // run, and onIndexes then never unlocks.
            AppLogger.instance.logError(getPageName(), e.toString())
        }

        // Six attempts; onComplete reads this count back to choose between logout and the
        // attempts-left message.
        lockView?.setErrorTimes(6)
        lockView?.setStatus(1)
        lockView?.setShow(false)
        lockView?.setOnCompleteListener(
                object : CustomLockView.LockCompleteListener {
                    override fun onError(msg: String) {
                        warningText?.text = msg
                        warningText?.setTextColor(AppInfo.instance.getColor(R.color.red))
                    }

                    override fun onIndexes(indexs: IntArray) {
                        // Fill the small dots for every point of the gesture
                        for (i in indexs.indices) {
                            // Each reported index picks its dot directly, so an index outside 0 to
                            // 8 throws IndexOutOfBoundsException.
                            val imageView = dotViews[indexs[i]]
                            imageView.setImageDrawable(ContextCompat.getDrawable(this@ScreenLockActivity,
                                                                                 R.drawable.ic_gesture_small_circle_fill))

                        }
                        val expected = savedIndexes
                        // contentEquals compares element by element in order, so a saved 0,1,2 is
                        // not matched by a drawn 2,1,0, and with no saved pattern nothing unlocks
                        // here.
                        if (expected != null && expected.isNotEmpty() && expected.contentEquals(indexs)) {
                            routeAfterAuth()
                        }
                    }

                    override fun onComplete() {
                        lockView?.let {
                            // Each call is handled as a failed attempt when the count is positive:
                            // with 1 left the user is logged out; otherwise the text shows the
                            // count minus one, so a count of 6 shows 5 attempts left.
                            if (it.getErrorTimes() > 0) {
                                if (it.getErrorTimes() == 1) {
                                    // Last attempt used up: log out
                                    logout()
                                    finish()
                                    // Because let is inline, this return leaves onComplete itself,
                                    // so no warning is written on a finishing activity.
                                    return
                                }
                                warningText?.text = "${resources.getString(R.string.invalid_password)} ${it.getErrorTimes() - 1} ${resources.getString(
                                        R.string.attempt_s_left)}"
                                warningText?.setTextColor(ContextCompat.getColor(this@ScreenLockActivity,
                                                                                 R.color.red))
                            }
                        }
                    }
                }
        )

    }

    /**
     * Deal with the authentication result from fingerprint scanning. If it's successful,
     * route onward with [routeAfterAuth], otherwise deal with the failure scenario
     * according to the failure content.
     */

    private fun dealWithAuthResult(resultPair: Pair<String, String>) {
        // The status is matched against the view model's own values; a status matching none of
        // them is ignored here.
        when (resultPair.first) {
            viewModel.getSuccessStatus() -> {
                routeAfterAuth()
            }
            // A fingerprint error is handled like using up the gesture attempts: the message is
            // shown, then the user is logged out and the screen closes.
            viewModel.getErrorStatus() -> {
                showToast(resultPair.second)
                logout()
                finish()
            }
            viewModel.getToastStatus() -> {
                // Only informs the user; the screen stays locked and the dialog stays as it is.
                showToast(resultPair.second)
            }
        }
    }

    override fun onLocalReceive(context: Context?, intent: Intent?) {
        super.onLocalReceive(context, intent)
        // A null intent gives a null action, which matches no branch.
        when (intent?.action) {
            "bc_user_login"      -> {
                Log.d("dispLogTrack", "recieved")
                routeAfterAuth()
            }
            "bc_user_logout"     -> {
                // On a logout broadcast the lock screen just closes without routing anywhere.
                finish()
            }
        }
    }

    /**
     * Clears the stored login info, broadcasts the logout and opens [GuideLoginActivity].
     *
     * @see com.binance.dev.activities.guide.GuideLoginActivity
     */

    private fun logout() {
        // Stored login data is cleared before the logout broadcast goes out, so anything handling
        // it finds the login already gone; callers finish this activity afterwards.
        clearLoginInfo(SharedPreferenceManager.getInstance())
        sendBroadcastAction("bc_user_logout")
        ActivityUtils.startIntent(this, GuideLoginActivity.createIntent(this))
    }

    /**
     * check the current user is login or not. Then route to where the user's coming from.
     */
    private fun routeAfterAuth() {
        // Reset on every unlock, whichever branch below runs.
        commonConfig.isAppReady = false
        // With a deep link handled, a logged-in SDK opens MainActivity; otherwise a pending URI
        // needing no login also opens it, and anything else only calls setSdkEnabled with the
        // opposite of isLoginRequired, so true gives false.
        if (AppState.isDeepLinkHandled) {
            if (LoginStateHelper.isSdkLoggedIn()) {

                ActivityUtils.openActivity(this, MainActivity::class.java)
            } else {
                var uri = AppState.pendingUri
                if (uri != null && uri.isLoginNotRequired())
                    ActivityUtils.openActivity(this, MainActivity::class.java)
                else
                    LoginStateHelper.setSdkEnabled(this, !AppState.isLoginRequired)
            }
        } else if (!commonConfig.isLoginRequired) {
            // Without a handled deep link, MainActivity opens only when commonConfig says login
            // isn't required.
            ActivityUtils.openActivity(this, MainActivity::class.java)
        }
        // Every path ends by closing the lock screen, including those that open nothing here.
        finish()
    }

}
