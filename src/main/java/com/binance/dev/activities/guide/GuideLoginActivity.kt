/*
 * Shows a full-screen muted video behind sign-in, register and skip controls, and sends the user
 * to login, registration or the main screen. initView reads the splash flag, wires the clicks and
 * builds a two-item URI list (intro, then loop) that onStart plays. When a clip first renders, the
 * placeholder hides and the logo, title and both buttons fade in, staggered only after a splash
 * entry. Each finished clip is replaced by the loop clip. onStop tears playback down, onStart
 * restarts it, and introPlayed keeps the intro to one play per instance.
 */
package com.binance.dev.activities.guide

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.activities.login.LoginActivity
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.activities.register.RegisterActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.common.AppState
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.base.widgets.MutedFullScreenVideoView
import com.binance.us.hydrogen.utils.ActivityUtils

class GuideLoginActivity : BaseAppActivity() {
    /**
     * Set from the is_splash_in extra in initView; it selects the intro clip on first start and
     * the staggered fade-in timings.
     */
    private var isSplashIn: Boolean = false

    /**
     * Becomes true after the first startIntroVideo call, whichever clip played, so every later
     * restart uses the loop clip.
     */
    private var introPlayed: Boolean = false
    private var skipView: ImageView? = null
    private var signInView: TextView? = null
    private var registerView: TextView? = null
    private var videoView: MutedFullScreenVideoView? = null
    private var placeholderView: View? = null
    private var logoView: ImageView? = null
    private var titleView: TextView? = null

    companion object {
        /**
         * The flag travels in the is_splash_in extra that initView reads back, defaulting to false
         * on both sides.
         */
        fun createIntent(context: Context, isSplashIn: Boolean = false): Intent {
            return Intent(context, GuideLoginActivity::class.java).apply {
                putExtra("is_splash_in", isSplashIn)
            }
        }
    }

    private var screenName = GuideLoginActivity::class.java.simpleName
    override fun getPageName(): String {
        return screenName
    }

    private var layoutRes = R.layout.activity_login_guide
    override fun getLayoutId(): Int {
        return layoutRes
    }

    private var hideStatusBar = false
    /**
     * Always false, because hideStatusBar is never reassigned in this class.
     */
    override fun isSlideFromRight(): Boolean {
        return hideStatusBar
    }

    private var backEnabled = false
    override fun hasToolbar(): Boolean {
        return backEnabled
    }

    /**
     * The navigation bar and status bar both resolve to grey_1000, because statusBarColorRes
     * copies backgroundColorRes.
     */
    override fun getNavigationBarColor(): Int {
        return statusBarColorRes
    }

    private val backgroundColorRes = R.color.grey_1000
    override fun getStatusBarColor(): Int {
        return backgroundColorRes
    }

    /**
     * Properties initialise in declaration order, so backgroundColorRes is already set here and
     * this holds the same resource id.
     */
    private val statusBarColorRes = backgroundColorRes


    private fun closeAndGoHome() {
        AppLogger.logWarning("Loginnnnnnn", "close")
        // The main screen opens only when login is optional or the user is already logged in;
        // otherwise this page just closes with no new destination.
        if (!commonConfig.isLoginRequired || LoginStateHelper.getLoginState().isLogin) {
            ActivityUtils.openActivity(this, MainActivity::class.java)
        }
        // Finish runs in every case, so skip, back and a login broadcast all remove this page.
        finish()
    }

    override fun onLocalReceive(context: Context?, intent: Intent?) {
        super.onLocalReceive(context, intent)
        when (intent?.action) {
            "bc_user_login" -> closeAndGoHome()
            "bc_email_activation" -> {
                // Email activation forwards the broadcast's email and password extras to the login
                // screen under the same keys; an extra that is absent passes through as null.
                val loginIntent = Intent(this, LoginActivity::class.java)
                loginIntent.putExtra("bundle_email", intent?.getStringExtra("bundle_email"))
                loginIntent.putExtra("bundle_password", intent?.getStringExtra("bundle_password"))
                ActivityUtils.startIntent(this, loginIntent)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (intent != null) {
            isSplashIn = intent.getBooleanExtra("is_splash_in", false)
        }

        skipView = findViewById(R.id.imgSkip)
        signInView = findViewById(R.id.tvSignIn)
        registerView = findViewById(R.id.tvRegister)

        videoView = findViewById(R.id.videoView)
        placeholderView = findViewById(R.id.placeholder)

        logoView = findViewById(R.id.imgUSSplashLogo)
        titleView = findViewById(R.id.imgUSSplashTitle)

        // Each click subscription is handed the activity's disposables.
        ViewClickUtil.subscribeClick(skipView, disposables) { this.closeAndGoHome() }
        ViewClickUtil.subscribeClick(signInView, disposables) { ActivityUtils.openActivity(this, LoginActivity::class.java) }
        ViewClickUtil.subscribeClick(registerView, disposables) { ActivityUtils.openActivity(this, RegisterActivity::class.java) }


        // Index 0 is the intro clip and index 1 the loop clip. startIntroVideo and the completion
        // listener index the list directly, so both entries must exist before onStart runs.
        videoUris.add(Uri.parse("android.resource://" + this.packageName.orEmpty() + "/raw/" + "login_intro"))
        videoUris.add(Uri.parse("android.resource://" + this.packageName.orEmpty() + "/raw/" + "login_loop"))

        videoView?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                // This info listener is attached to whichever player has just been prepared, so it
                // is set again each time a new URI is prepared.
                mp.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                        return when (what) {
                            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                                // The placeholder covers the video until the first frame renders,
                                // so nothing blank shows before that.
                                placeholderView?.visibility = View.GONE

                                // After a splash entry, each view fades over 500 ms, with delays
                                // of 750, 1250, 1750 and 2250 ms. Each fade therefore starts as
                                // the previous one ends, and the register button is fully shown at
                                // 2750 ms. Otherwise all four views appear at once.
                                logoView?.animate()
                                    ?.setInterpolator(LinearInterpolator())
                                    ?.setDuration(if (isSplashIn) 500L else 0L)
                                    ?.alpha(1F)
                                    ?.setStartDelay(if (isSplashIn) 750L else 0L)
                                    ?.start()


                                titleView?.animate()
                                    ?.setInterpolator(LinearInterpolator())
                                    ?.setDuration(if (isSplashIn) 500L else 0L)
                                    ?.alpha(1F)
                                    ?.setStartDelay(if (isSplashIn) 1250L else 0L)
                                    ?.start()


                                signInView?.animate()
                                    ?.setInterpolator(LinearInterpolator())
                                    ?.setDuration(if (isSplashIn) 500L else 0L)
                                    ?.alpha(1F)
                                    ?.setStartDelay(if (isSplashIn) 1750L else 0L)
                                    ?.start()


                                registerView?.animate()
                                    ?.setInterpolator(LinearInterpolator())
                                    ?.setDuration(if (isSplashIn) 500L else 0L)
                                    ?.alpha(1F)
                                    ?.setStartDelay(if (isSplashIn) 2250L else 0L)
                                    ?.start()

                                // Returning true marks rendering start as handled; every other
                                // info code returns false.
                                true
                            }
                            else -> false
                        }
                    }
                })
            }
        })

        videoView?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                // Any finished clip, intro or loop, is replaced by the loop clip and restarted,
                // which makes the loop repeat endlessly.
                videoView?.setVideoURI(videoUris[1])
                videoView?.start()
            }
        })
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Registers for exactly the two actions that onLocalReceive handles.
        registerLocalReceiver("bc_user_login", "bc_email_activation")
    }

    override fun onBackPressed() {
        // Back never calls super, so it always goes through closeAndGoHome.
        closeAndGoHome()
    }

    private var videoUris = mutableListOf<Uri>()
    override fun onStart() {
        super.onStart()
        startIntroVideo()
    }

    override fun onStop() {
        super.onStop()
        // The placeholder is shown again so that, after the next onStart, it hides only once the
        // new clip renders.
        placeholderView?.visibility = View.VISIBLE
        stopIntroVideo()
    }

    // The intro clip plays once when coming from the splash screen; otherwise the loop clip plays
    private fun startIntroVideo() {
        // Example: a splash entry plays login_intro on the first onStart; after onStop and onStart
        // it plays login_loop. A non-splash entry always plays login_loop.
        videoView?.setVideoURI(if (isSplashIn && !introPlayed) videoUris[0] else videoUris[1])
        videoView?.start()
        if (!introPlayed) {
            introPlayed = true
        }
    }

    private fun stopIntroVideo() {
        videoView?.stopPlayback()
        // onStart always sets a fresh URI, so clearing it here leaves no stopped clip attached.
        videoView?.setVideoURI(null)
    }

    override fun onDestroy() {
        // The listeners are released before the reference is dropped, because the anonymous
        // listeners capture this activity and its views.
        videoView?.releaseAllListeners()
        videoView = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Before Android N, playback paused in onPause resumes here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            videoView?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            // Paired with onResume: the pause here and the restart there apply only below API N;
            // on N and above, playback follows onStop and onStart alone.
            videoView?.pause()
        }
    }
}
