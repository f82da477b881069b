/*
 * Runs the join-card screen, where a teaser video plays behind a close button and texts that fade
 * in, and a join button's effect depends on the card state's statusCode. The state comes from the
 * intent extra or, when that is absent, from the view model, whose stateLiveData drives the
 * screen: an INIT emission stores the state and shows it, and a RESULT emission swaps the content
 * for the success texts. showCardStateContent runs once from animateIntro and again on INIT, so a
 * state that arrives late is still shown.
 */
package com.binance.card.internal.activity

import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.binance.card.api.CardStateBean
import com.binance.card.internal.R
import com.binance.card.internal.dialog.CardStateSelectBottomDialog
import com.binance.card.internal.viewmodel.JoinCardViewModel
import com.binance.dev.base.activity.BaseViewModelActivity
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.widgets.MutedFullScreenVideoView

class JoinCardActivity : BaseViewModelActivity<JoinCardViewModel>() {

    private var closeImage: ImageView? = null

    /**
     * Assigned in initView; playVideo reads it, so it must be set before the first onStart.
     */
    private lateinit var videoUri: Uri
    private var videoView: MutedFullScreenVideoView? = null
    /**
     * Once true, later plays seek to a fixed position instead of loading the video from its start.
     */
    private var videoCompleted: Boolean = false

    private var stateDialog: CardStateSelectBottomDialog? = null

    private var joinButton: Button? = null

    private var contentLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null

    private var successLayout: LinearLayout? = null
    private var successTitle: TextView? = null
    private var successSubTitle: TextView? = null

    private var cardState: CardStateBean? = null

    override fun getViewModelClass(): Class<JoinCardViewModel> = JoinCardViewModel::class.java

    @Override
    override fun hasToolbar(): Boolean {
        return false
    }

    @Override
    override fun getLayoutId(): Int {
        return R.layout.activity_join_card
    }

    @Override
    override fun getNavigationBarColor(): Int {
        return R.color.black
    }

    @Override
    override fun getPageName(): String {
        return javaClass.getSimpleName()
    }

    @Override
    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        closeImage = findViewById(R.id.imgClose)
        joinButton = findViewById(R.id.btnJoin)
        videoView = findViewById(R.id.videoView)
        contentLayout = findViewById(R.id.layoutContent)
        successTitle = findViewById(R.id.tvTitleSuccess)
        successSubTitle = findViewById(R.id.tvSubTitleSuccess)
        successLayout = findViewById(R.id.layoutContentSuccess)
        val rootLayout = findViewById<RelativeLayout>(R.id.layoutRoot)
        titleView = findViewById(R.id.tvTitle)
        subTitleView = findViewById(R.id.tvSubTitle)

        // With no state in the intent, the view model is asked to load it, and the result arrives
        // through the INIT branch of stateLiveData.
        cardState = intent?.getParcelableExtra("bundle_card_status")
        if (cardState == null) {
            viewModel.loadInitialState()
        }

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        animateIntro()
        closeImage?.let {
            ViewClickUtil.subscribeClickAction(it, disposables) { closeDialogAndFinish() }
        }
        // Reads cardState at click time, so it uses what the latest INIT emission stored; a null
        // state, statusCode 1, any other code, or code 3 with null states does nothing.
        ViewClickUtil.subscribeClickAction(joinButton, disposables) {
            val status = cardState
            when (status?.statusCode) {
                2 -> {
                    viewModel.loadState() // 不带 state code
                }
                3 -> {
                    if (cardState?.states != null) {
                        stateDialog = CardStateSelectBottomDialog.newInstance(
                            cardState?.states!!
                        )
                        stateDialog?.show(supportFragmentManager, "CardStateSelectBottomDialog")
                    }
                }
            }
        }
        videoUri =
            Uri.parse("android.resource://" + packageName.orEmpty() + "/raw/card_teaser")
        videoView?.attachToLifecycle(this, ContextCompat.getColor(this, R.color.black))
        // Clears the view's background only once the first video frame renders, and returns true
        // to consume that info event.
        videoView?.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // 设置为透明的背景色
                    videoView?.setBackgroundColor(Color.TRANSPARENT)
                    return@setOnInfoListener true
                }
                false
            }
        }
        // After the first full run, playVideo takes the seek branch, so the video keeps replaying
        // from that point.
        videoView?.setOnCompletionListener {
            videoCompleted = true
            playVideo()
        }
    }

    /**
     * Public accessor for the view model held by the base class.
     */
    fun getJoinViewModel(): JoinCardViewModel {
        return viewModel
    }

    override fun onBackPressed() {
        closeDialogAndFinish()
    }

    override fun onDestroy() {
        videoView?.releaseAllListeners()
        videoView = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Restarts playback each time the screen becomes visible; on the first start this loads
        // videoUri.
        playVideo()
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        // Stages other than INIT and RESULT are ignored.
        viewModel.stateLiveData.observe(this) { (stage, cardStateBean) ->
            if (stage == JoinCardViewModel.CardStateStage.INIT) {
                cardState = cardStateBean
                showCardStateContent()
            } else if (stage == JoinCardViewModel.CardStateStage.RESULT) {
                // On RESULT the selector dialog is dismissed and the success texts fade in over
                // 400 ms with no delay, unlike the 2000 ms delay used for the initial state.
                stateDialog?.dismissAllowingStateLoss()
                contentLayout?.visibility = View.GONE
                successTitle?.text = cardStateBean?.title
                successSubTitle?.text = cardStateBean?.subTitle
                val successAnim: ViewPropertyAnimator? = successLayout?.animate()
                if (successAnim != null) {
                    successAnim
                        .setInterpolator(LinearInterpolator())
                        .setDuration(400)
                        .alpha(1F)
                        .setStartDelay(0)
                        .start()
                }
            }
        }
    }

    /**
     * Does nothing while cardState is null; statusCode 1 fills and fades in the success layout,
     * and any other code fills the regular title and subtitle, both over 1000 ms after a 2000 ms
     * delay.
     */
    private fun showCardStateContent() {
        val status = cardState
        if (status != null) {
            if (status.statusCode == 1) {
                successTitle?.text = cardState?.title
                successSubTitle?.text = cardState?.subTitle
                val successAnim: ViewPropertyAnimator? = successLayout?.animate()
                if (successAnim != null) {
                    successAnim
                        .setInterpolator(LinearInterpolator())
                        .setDuration(1000)
                        .alpha(1F)
                        .setStartDelay(2000)
                        .start()
                }
            } else {
                titleView?.text = cardState?.title
                subTitleView?.text = cardState?.subTitle
                val contentAnim: ViewPropertyAnimator? = contentLayout?.animate()
                if (contentAnim != null) {
                    contentAnim
                        .setInterpolator(LinearInterpolator())
                        .setDuration(1000)
                        .alpha(1F)
                        .setStartDelay(2000)
                        .start()
                }
            }
        }
    }

    private fun closeDialogAndFinish() {
        // dismissAllowingStateLoss does not throw if the activity state is already saved; nulling
        // the field keeps later calls from reaching a stale dialog.
        stateDialog?.dismissAllowingStateLoss()
        stateDialog = null
        finish()
        // Called right after finish so that the exit uses the same fade as the entry in initView.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Timeline from initView: the video is fully opaque at 1400 ms (1000 delay plus 400), the
     * close button at 1800 ms (800 plus 1000), and the state content at 3000 ms.
     */
    private fun animateIntro() {
        val imageViewAnim: ViewPropertyAnimator? = closeImage?.animate()
        if (imageViewAnim != null) {
            imageViewAnim
                .setInterpolator(LinearInterpolator())
                .setDuration(1000)
                .alpha(1F)
                .setStartDelay(800)
                .start()
        }
        val videoAnim: ViewPropertyAnimator? = videoView?.animate()
        if (videoAnim != null) {
            videoAnim
                .setInterpolator(LinearInterpolator())
                .setDuration(400)
                .alpha(1F)
                .setStartDelay(1000)
                .start()
        }
        showCardStateContent()
    }

    private fun playVideo() {
        // The first run sets the URI, which loads the video from its start; afterwards the loaded
        // video is sought to a fixed offset and resumed.
        if (!videoCompleted) {
            videoView?.setVideoURI(videoUri)
            videoView?.start()
        } else {
            videoView?.seekTo(28800)
            videoView?.start()
        }
    }
}
