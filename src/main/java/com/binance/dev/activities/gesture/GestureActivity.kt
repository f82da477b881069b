/*
 * Runs one gesture-pattern screen in one of four modes picked from the "CheckMode" intent extra:
 * mode 0 records a new pattern, mode 1 checks the stored pattern and then clears it, and modes 2
 * and 3 check the stored pattern and then route the user onward. initView looks up the nine
 * indicator dots, the warning text, the password-login link and the lock view, and initListeners
 * then wires a mode-specific listener onto that lock view. Each listener reacts to completed,
 * wrong or errored draws by filling dots, showing red warnings, finishing with RESULT_OK or
 * logging out. The stored pattern lives in shared preferences as a joined string that GestureUtils
 * turns to and from an index array.
 */
package com.binance.dev.activities.gesture

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.binance.dev.R
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.common.AppState
import com.binance.dev.base.icons.isLoginNotRequired
import com.binance.dev.base.storage.clearGesturePassword
import com.binance.dev.base.storage.clearLoginInfo
import com.binance.dev.base.storage.email
import com.binance.dev.base.storage.gesturePassword
import com.binance.dev.base.storage.setGesturePassword
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.widgets.gesturelock.CustomLockView
import com.binance.dev.base.widgets.gesturelock.GestureUtils
import com.binance.us.hydrogen.utils.ActivityUtils
import storage.prefs.SharedPreferenceManager
import java.util.ArrayList

class GestureActivity : BaseAppActivity() {

    /**
     * Mode read from the intent. It stays 9 when no extra is given, and then no lock listener is
     * set up, the title reads as a check, and the password-login link is hidden.
     */
    private var checkMode = 9
    /**
     * Indexes loaded from preferences in the check modes, or the latest completed draw in draw
     * mode. It can stay null if parsing fails.
     */
    private var savedIndexes: IntArray? = null
    /**
     * Counts completed draws in draw mode only: 0 before the first draw, 1 after it.
     */
    private var drawCount = 0
    /**
     * Filled in initView in the order iva..ivi, so a pattern index i lights dotViews[i]. Indexes
     * outside 0..8 would throw when the dots are filled.
     */
    private val dotViews: MutableList<ImageView> = ArrayList()
    private var lockView: CustomLockView? = null
    private var warningText: TextView? = null
    private var pwdLoginText: TextView? = null

    private lateinit var dotOne: ImageView
    private lateinit var dotTwo: ImageView
    private lateinit var dotThree: ImageView
    private lateinit var dotFour: ImageView
    private lateinit var dotFive: ImageView
    private lateinit var dotSix: ImageView
    private lateinit var dotSeven: ImageView
    private lateinit var dotEight: ImageView
    private lateinit var dotNine: ImageView

    private var logTag: String = javaClass.simpleName
    /**
     * Returned by getLayoutId.
     */
    private var layoutId = R.layout.activity_gesture

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getPageName(): String {
        return logTag
    }

    /**
     * Views are looked up here and used by initListeners. If they were missing, the ?. calls there
     * would silently do nothing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        hideNavIcon()
        dotOne = findViewById(R.id.iva)
        dotTwo = findViewById(R.id.ivb)
        dotThree = findViewById(R.id.ivc)
        dotFour = findViewById(R.id.ivd)
        dotFive = findViewById(R.id.ive)
        dotSix = findViewById(R.id.ivf)
        dotSeven = findViewById(R.id.ivg)
        dotEight = findViewById(R.id.ivh)
        dotNine = findViewById(R.id.ivi)
        dotViews.add(dotOne)
        dotViews.add(dotTwo)
        dotViews.add(dotThree)
        dotViews.add(dotFour)
        dotViews.add(dotFive)
        dotViews.add(dotSix)
        dotViews.add(dotSeven)
        dotViews.add(dotEight)
        dotViews.add(dotNine)
        warningText = findViewById(R.id.tvWarn)
        pwdLoginText = findViewById(R.id.tvPwdLogin)
        lockView = findViewById(R.id.cl)
    }

    /**
     * In mode 2 the back press is swallowed, so the user cannot leave the check this way. The only
     * ways out are a correct pattern, running out of attempts, or the password-login link.
     */
    override fun onBackPressed() {
        if (checkMode != 2) {
            super.onBackPressed()
        }
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        if (intent != null) {
            // Modes 2 and 3 share one setup and differ only in this activity's back handling and
            // link visibility.
            checkMode = intent.getIntExtra("CheckMode", 9)
            when (checkMode) {
                0 -> setupDrawMode()
                1 -> setupPasswordCheck()
                2 -> setupLockCheck()
                3 -> setupLockCheck()
            }
        }
        if (checkMode == 0) {
            setToolbarTitle(resources.getString(R.string.draw_pattern))
        } else {
            setToolbarTitle(resources.getString(R.string.check_pattern))
        }
        if (checkMode == 2) {
            pwdLoginText?.visibility = View.VISIBLE
        } else {
            pwdLoginText?.visibility = View.INVISIBLE
        }
        // The listener is attached in every mode, although the link is only visible in mode 2.
        pwdLoginText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Log out and go back to the guide/login screen
                commonConfig.isAppReady = false
                clearLoginInfo(SharedPreferenceManager.getInstance())
                ActivityUtils.startIntent(
                    this@GestureActivity,
                    GuideLoginActivity.createIntent(
                        this@GestureActivity
                    )
                )
                val intent = Intent("bc_user_logout")
                LocalBroadcastManager.getInstance(this@GestureActivity).sendBroadcast(intent)
                finish()
            }
        })
    }

    private fun setupPasswordCheck() {
        // A parse failure is only logged. The lock view then has no saved indexes to compare
        // against, but the rest of the setup still runs.
        try {
            savedIndexes =
                GestureUtils.splitToIntArray(SharedPreferenceManager.getInstance().gesturePassword)
            if (savedIndexes != null && savedIndexes!!.isNotEmpty()) {
                lockView?.setSavedIndexes(savedIndexes)
            }
        } catch (e: Exception) {
            AppLogger.instance.logError(getPageName(), e.toString())
        }
        // Sets the attempt budget to six. The counting itself happens inside CustomLockView.
        lockView?.setErrorTimes(6)
        lockView?.setStatus(1)
        lockView?.setShow(false)
        lockView?.setOnCompleteListener(object : CustomLockView.LockCompleteListener {
            override fun onWrongPattern() {
                // errorTimes is read from the lock view. A value of 1 forces logout(), and a
                // higher value is shown minus one. For example, errorTimes 4 shows "invalid
                // password 3 attempt(s) left" in red.
                if (lockView != null && lockView!!.errorTimes > 0) {
                    if (lockView!!.errorTimes == 1) {
                        logout()
                    } else {
                        val s =
                            resources.getString(R.string.invalid_password) + " " + (lockView!!.errorTimes - 1) + " " + resources.getString(
                                R.string.attempt_s_left
                            )
                        warningText?.text = s
                        warningText?.setTextColor(
                            ContextCompat.getColor(
                                this@GestureActivity,
                                R.color.red
                            )
                        )
                    }
                }
            }

            override fun onError(msg: String) {
                warningText?.text = msg
                warningText?.setTextColor(
                    ContextCompat.getColor(
                        this@GestureActivity,
                        R.color.red
                    )
                )
            }

            // A correct pattern in mode 1 fills the drawn dots, then clears the stored gesture
            // password before returning RESULT_OK. This mode therefore removes the pattern after
            // verifying it.
            override fun onPatternComplete(indexs: IntArray) {
                for (i in indexs) {
                    dotViews[i].setImageDrawable(
                        ContextCompat.getDrawable(
                            this@GestureActivity,
                            R.drawable.ic_gesture_small_circle_fill
                        )
                    )
                }
                clearGesturePassword(SharedPreferenceManager.getInstance())
                setResult(RESULT_OK)
                showToast(resources.getString(R.string.success))
                finish()
            }
        })
    }

    /**
     * Same loading, attempt limit and wrong-pattern handling as setupPasswordCheck. The only
     * difference is that success routes onward through navigateToNextScreen and does not clear the
     * password.
     */
    private fun setupLockCheck() {
        try {
            savedIndexes =
                GestureUtils.splitToIntArray(SharedPreferenceManager.getInstance().gesturePassword)
            if (savedIndexes != null && savedIndexes!!.isNotEmpty()) {
                lockView?.setSavedIndexes(savedIndexes)
            }
        } catch (e: Exception) {
            AppLogger.instance.logError(getPageName(), e.toString())
        }
        lockView?.setErrorTimes(6)
        lockView?.setStatus(1)
        lockView?.setShow(false)
        lockView?.setOnCompleteListener(object : CustomLockView.LockCompleteListener {
            override fun onWrongPattern() {
                if (lockView != null && lockView!!.errorTimes > 0) {
                    if (lockView!!.errorTimes == 1) {
                        logout()
                    } else {
                        val s =
                            resources.getString(R.string.invalid_password) + " " + (lockView!!.errorTimes - 1) + " " + resources.getString(
                                R.string.attempt_s_left
                            )
                        warningText?.text = s
                        warningText?.setTextColor(
                            ContextCompat.getColor(
                                this@GestureActivity,
                                R.color.red
                            )
                        )
                    }
                }
            }

            override fun onError(msg: String) {
                warningText?.text = msg
                warningText?.setTextColor(
                    ContextCompat.getColor(
                        this@GestureActivity,
                        R.color.red
                    )
                )
            }

            override fun onPatternComplete(indexs: IntArray) {
                for (i in indexs) {
                    dotViews.get(i)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                this@GestureActivity,
                                R.drawable.ic_gesture_small_circle_fill
                            )
                        )
                }
                navigateToNextScreen()
            }
        })
    }

    /**
     * The email is read before clearLoginInfo runs, so it can still be passed to LoginActivity as
     * "bundle_email" to prefill the next login.
     */
    private fun logout() {
        val email = SharedPreferenceManager.getInstance().email
        clearLoginInfo(SharedPreferenceManager.getInstance())
        sendBroadcastAction("bc_user_logout")
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("bundle_email", email)
        ActivityUtils.startIntent(this, intent)
        finish()
    }

    // Pattern is drawn twice; the second completed draw is saved.
    private fun setupDrawMode() {
        lockView?.setOnCompleteListener(object : CustomLockView.LockCompleteListener {
            // Shows the not-match prompt in red. This class does not decide when the lock view
            // calls it.
            override fun onWrongPattern() {
                warningText?.text = resources.getString(R.string.not_match_please_draw_again)
                warningText?.setTextColor(
                    ContextCompat.getColor(
                        this@GestureActivity,
                        R.color.red
                    )
                )
            }

            override fun onError(msg: String) {
                warningText?.text = msg
            }

            // savedIndexes is overwritten on every completion, so the value joined and saved on
            // the second draw is the second draw's indexes.
            override fun onPatternComplete(indexs: IntArray) {
                savedIndexes = indexs
                if (drawCount == 0) {
                    for (i in indexs) {
                        dotViews[i].setImageDrawable(
                            ContextCompat.getDrawable(
                                this@GestureActivity,
                                R.drawable.ic_gesture_small_circle_fill
                            )
                        )
                    }
                    // White text here replaces any earlier red warning, marking the first draw as
                    // accepted.
                    warningText?.text = resources.getString(R.string.draw_pattern_again)
                    warningText?.setTextColor(
                        ContextCompat.getColor(
                            this@GestureActivity,
                            R.color.white
                        )
                    )

                    ++drawCount
                } else if (drawCount == 1) {
                    SharedPreferenceManager.getInstance().setGesturePassword(
                        GestureUtils.joinIndexes(savedIndexes)
                    )
                    setResult(RESULT_OK)
                    showToast(resources.getString(R.string.success))
                    finish()
                }
            }
        })
    }

    /**
     * Marks the app not ready, sets RESULT_OK and always finishes, but opens MainActivity only in
     * some branches. For example, with a handled deep link, no SDK login and a pending URI that
     * needs login, it only calls setSdkEnabled with the inverse of appState.isLoginRequired. With
     * no handled deep link and commonConfig.isLoginRequired true, it opens nothing and just
     * finishes.
     */
    private fun navigateToNextScreen() {
        commonConfig.isAppReady = false
        setResult(RESULT_OK)
        val appState = AppState.instance
        if (appState.isDeepLinkHandled) {
            if (!LoginStateHelper.isSdkLoggedIn()) {
                val uri: Uri? = appState.pendingUri
                // A null pending URI is treated like one that needs login.
                if (uri == null || !uri.isLoginNotRequired()) {
                    LoginStateHelper.setSdkEnabled(this, !appState.isLoginRequired)
                } else {
                    ActivityUtils.openActivity(this, MainActivity::class.java)
                }
            } else {
                ActivityUtils.openActivity(this, MainActivity::class.java)
            }
        } else if (!commonConfig.isLoginRequired) {
            ActivityUtils.openActivity(this, MainActivity::class.java)
        }
        finish()
    }
}
