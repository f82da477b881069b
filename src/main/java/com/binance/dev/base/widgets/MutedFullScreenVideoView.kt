/*
 * Plays a video from a URI through a MediaPlayer drawn onto this SurfaceView, and exposes it to a
 * MediaController through MediaPlayerControl. Opening needs both a URI (setVideoURI) and a surface
 * holder (surfaceCreated), and openVideo is called from both places, so either can arrive first.
 * Two fields carry state: currentState follows the player, while targetState records what the
 * caller last asked for, so a start, pause or seek made before preparation is applied later in the
 * prepared callback. The nested listener classes hold the view and write its private fields
 * directly. PlaceholderLife links playback to a LifecycleOwner and stops playback on ON_STOP.
 */
package com.binance.dev.base.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.media.AudioManager
import android.media.MediaFormat
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.MediaController
import androidx.annotation.ColorInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.io.IOException
import java.io.InputStream
import java.util.Vector

class MutedFullScreenVideoView : SurfaceView, MediaController.MediaPlayerControl {
    /**
     * Runtime simple class name, used as the Log.w tag when opening content fails.
     */
    private val tagName = javaClass.simpleName

    companion object {
        // all possible internal states
        private const val STATE_ERROR = -1
        /**
         * isInPlaybackState treats PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED as ready, and
         * ERROR, IDLE and PREPARING as not ready.
         */
        private const val STATE_IDLE: Int = 0
        private const val STATE_PREPARING: Int = 1
        private const val STATE_PREPARED: Int = 2
        private const val STATE_PLAYING: Int = 3
        private const val STATE_PAUSED: Int = 4
        private const val STATE_PLAYBACK_COMPLETED: Int = 5
    }

    /**
     * Does nothing without a player. Otherwise it binds the controller to this view and anchors it
     * to the parent when that is a View, or to itself. openVideo calls it just after prepareAsync,
     * while the state is PREPARING, so the controller starts disabled until onPrepared enables it.
     */
    private fun updateMediaControllerState() {
        if (this.mediaPlayer === null) return
        if (this.mediaController !== null) {
            this.mediaController!!.setMediaPlayer(this)
            val anchorView: View = if (this.parent is View) this.parent as View else this
            mediaController!!.setAnchorView(anchorView)
            mediaController!!.setEnabled(isInPlaybackState())
        }
    }

    /**
     * The only constructor is the two-argument one used for XML inflation, with defStyleAttr fixed
     * at 0.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        this.initVideoView()
    }

    /**
     * Registers the surface callback so openVideo runs once the surface exists. Requesting focus
     * lets onKeyDown receive media keys.
     */
    private fun initVideoView() {
        videoWidth = 0
        videoHeight = 0
        this.holder.addCallback(this.surfaceCallback)
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        this.requestFocus()
        this.pendingStreams = Vector()
        currentState = STATE_IDLE
        targetState = STATE_IDLE
    }

    /**
     * Any earlier pending seek is dropped. If the surface does not exist yet, the call only stores
     * the URI, and surfaceCreated opens it later.
     */
    fun setVideoURI(uri: Uri?) {
        this.startPlayback(uri, null)
    }

    /**
     * On API 28 and above it first clears the two listeners, then releases the player and drops
     * it. Unlike release(), it leaves currentState and targetState as they were, but
     * isInPlaybackState is still false because the player is null.
     */
    fun releaseAllListeners() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            this.mediaPlayer?.clearOnSubtitleDataListener()
            this.mediaPlayer?.clearOnMediaTimeDiscontinuityListener()
        }
        this.mediaPlayer?.release()
        this.mediaPlayer = null
    }

    /**
     * requestLayout and invalidate run even when openVideo returned early because no surface
     * exists yet.
     */
    private fun startPlayback(uri: Uri?, headers: MutableMap<String, String>?) {
        this.videoUri = uri
        this.headers = headers
        seekWhenPrepared = 0
        openVideo()
        requestLayout()
        invalidate()
    }

    /**
     * Does nothing when no player exists. Otherwise it stops, releases and clears both states, so
     * a later start() only sets targetState.
     */
    fun stopPlayback() {
        if (mediaPlayer !== null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
            this.currentState = STATE_IDLE
            this.targetState = STATE_IDLE;
        }
    }

    /**
     * release(false) drops any previous player but keeps targetState, so a start() requested
     * earlier survives into the new player's onPrepared. The first player's audio session id is
     * kept and reused by every later player. All listeners are attached before setDataSource and
     * prepareAsync, so onPrepared and onError cannot fire before they are in place. Either caught
     * exception sets both states to ERROR and routes through errorListener, passing the new player
     * instance.
     */
    private fun openVideo() {
        if (this.videoUri === null || this.surfaceHolder === null) return

        this.release(false);
        try {
            this.mediaPlayer = MediaPlayer()

            if (audioSessionId != 0) {
                mediaPlayer!!.setAudioSessionId(audioSessionId)
            } else {
                audioSessionId = mediaPlayer!!.audioSessionId
            }
            mediaPlayer!!.setOnPreparedListener(this.preparedListener)
            mediaPlayer!!.setOnVideoSizeChangedListener(this.videoSizeListener)
            mediaPlayer!!.setOnCompletionListener(this.completionListener)
            mediaPlayer!!.setOnErrorListener(this.errorListener)
            mediaPlayer!!.setOnInfoListener(this.infoListener)
            mediaPlayer!!.setOnBufferingUpdateListener(this.bufferingListener);
            this.bufferPercentage = 0;
            mediaPlayer!!.setDataSource(this.context, this.videoUri!!, this.headers)
            mediaPlayer!!.setDisplay(this.surfaceHolder)
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setScreenOnWhilePlaying(true)
            mediaPlayer!!.prepareAsync()
            this@MutedFullScreenVideoView.currentState = STATE_PREPARING
            updateMediaControllerState()

        } catch (ex: IOException) {
            Log.w(tagName, "Unable to open content: " + videoUri, ex)
            this.currentState = STATE_ERROR
            this.targetState = STATE_ERROR
            this.errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        } catch (ex: IllegalArgumentException) {
            Log.w(tagName, "Unable to open content: " + videoUri, ex)
            this.currentState = STATE_ERROR
            this.targetState = STATE_ERROR
            this.errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        } finally {
            // Runs on success and on either caught exception.
            this.pendingStreams!!.clear()
        }
    }

    /**
     * The observer is built with enableBackground set to true, so the colour is painted on
     * ON_CREATE and ON_STOP.
     */
    fun attachToLifecycle(lifecycleOwner: LifecycleOwner, @ColorInt backgroundColor: Int) {
        lifecycleOwner.lifecycle.addObserver(PlaceholderLife(this, backgroundColor, true))
    }

    /**
     * Each listener is created once per view and attached again to every new MediaPlayer that
     * openVideo creates.
     */
    private var videoSizeListener: MediaPlayer.OnVideoSizeChangedListener = MutedVideoSizeChangedListener(this);
    private var preparedListener: MediaPlayer.OnPreparedListener = MutedVideoPreparedListener(this)

    private val completionListener: MediaPlayer.OnCompletionListener = MutedVideoCompletionListener(this)

    private val infoListener: MediaPlayer.OnInfoListener = MutedVideoInfoListener(this)

    private val errorListener: MediaPlayer.OnErrorListener = MutedVideoErrorListener(this)

    private val bufferingListener: MediaPlayer.OnBufferingUpdateListener = MutedVideoBufferingListener(this)

    private var surfaceCallback: SurfaceHolder.Callback = MutedVideoSurfaceCallback(this)



    fun setOnCompletionListener(l: MediaPlayer.OnCompletionListener?) {
        this.onCompletionListener = l
    }

    fun setOnPreparedListener(l: MediaPlayer.OnPreparedListener?) {
        this.onPreparedListener = l
    }

    /**
     * When no session exists yet, it creates a temporary MediaPlayer only to read its id and then
     * releases it. openVideo then applies that id to the next real player.
     */
    override fun getAudioSessionId(): Int {
        if (audioSessionId === 0) {
            val mediaPlayer = MediaPlayer()
            audioSessionId = mediaPlayer.audioSessionId
            mediaPlayer.release()
        }
        return audioSessionId
    }

    override fun canPause(): Boolean {
        return canPause
    }

    override fun canSeekForward(): Boolean {
        return canSeekForward
    }

    override fun canSeekBackward(): Boolean {
        return canSeekBackward
    }

    /**
     * The value is reset to 0 on each openVideo and then updated by MutedVideoBufferingListener.
     */
    override fun getBufferPercentage(): Int {
        return if (this.mediaPlayer !== null) bufferPercentage else 0
    }

    override fun getCurrentPosition(): Int {
        return if (isInPlaybackState()) {
            mediaPlayer!!.currentPosition
        } else 0
    }

    /**
     * Returns -1 when the player is missing, preparing, idle or in error.
     */
    override fun getDuration(): Int {
        return if (this.isInPlaybackState()) {
            mediaPlayer!!.duration
        } else -1
    }

    /**
     * surfaceDestroyed passes true, so targetState becomes IDLE. openVideo passes false, which
     * keeps the caller's requested state for the new player. Nothing happens when no player
     * exists.
     */
    private fun release(cleartargetstate: Boolean) {
        if (this.mediaPlayer !== null) {
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null;
            pendingStreams!!.clear();
            currentState = STATE_IDLE
            if (cleartargetstate) {
                this.targetState = STATE_IDLE;
            }
        }
    }

    private var mediaController: MediaController? = null

    override fun isPlaying(): Boolean {
        return if(this.isInPlaybackState()){
            this.mediaPlayer!!.isPlaying
        } else false;
    }

    private fun isInPlaybackState(): Boolean {
        return this.mediaPlayer !== null && this.currentState !== STATE_ERROR && this.currentState !== STATE_IDLE && this.currentState !== STATE_PREPARING;
    }

    /**
     * targetState is set even when the player is not ready. Example: start() during PREPARING
     * leaves currentState at PREPARING but sets targetState to PLAYING, and onPrepared reads that
     * value.
     */
    override fun start() {
        if (isInPlaybackState()) {
            this.mediaPlayer!!.start();
            this.currentState = STATE_PLAYING;
        }
        this.targetState = STATE_PLAYING;
    }

    /**
     * The player is paused only if it is actually playing; otherwise currentState is unchanged.
     * Setting targetState to PAUSED keeps surfaceChanged from restarting playback.
     */
    override fun pause() {
        if (isInPlaybackState()) {
            if (this.mediaPlayer!!.isPlaying) {
                this.mediaPlayer!!.pause();
                this.currentState = STATE_PAUSED;
            }
        }
        this.targetState = STATE_PAUSED;
    }

    /**
     * Example: seekTo(5000) during PREPARING stores 5000. onPrepared then calls seekTo(5000)
     * again, which now seeks and resets the stored value to 0.
     */
    override fun seekTo(msec: Int) {
        var position = msec
        if (isInPlaybackState()) {
            this.mediaPlayer!!.seekTo(position)
            position = 0
        }
        // remembered until the player is prepared
        this.seekWhenPrepared = position
    }

    /**
     * targetState is the caller's last request. currentState is the player's actual phase, set by
     * the calls and callbacks below.
     */
    private var targetState = STATE_IDLE
    private var currentState = STATE_IDLE
    private var videoUri: Uri? = null
    private var headers: MutableMap<String, String>? = null
    private var videoWidth: Int = 0;
    private var videoHeight: Int = 0;
    /**
     * The last size reported by surfaceChanged. surfaceDestroyed compares it with the video size.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0;
    private var seekWhenPrepared = 0;
    private var mediaPlayer: MediaPlayer? = null
    private var audioSessionId = 0
    private var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    private var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var bufferPercentage = 0;
    private var onErrorListener: MediaPlayer.OnErrorListener? = null
    private var onInfoListener: MediaPlayer.OnInfoListener? = null
    private var canPause = false
    private var canSeekBackward = false
    private var canSeekForward = false
    private var pendingStreams: Vector<Pair<InputStream, MediaFormat>>? = null;

    /**
     * Stores the latest percent for getBufferPercentage.
     */
    class MutedVideoBufferingListener(val videoView: MutedFullScreenVideoView): MediaPlayer.OnBufferingUpdateListener {
        override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, percent: Int) {
            videoView.bufferPercentage = percent
        }
    }

    /**
     * Puts both states into ERROR, so isInPlaybackState becomes false and the MediaPlayerControl
     * calls turn into no-ops. The outer listener is consulted, but both branches return true.
     * MediaPlayer therefore treats the error as handled and does not go on to call the completion
     * listener.
     */
    class MutedVideoErrorListener(val videoView: MutedFullScreenVideoView): MediaPlayer.OnErrorListener {
        override fun onError(mediaPlayer: MediaPlayer?, whatError: Int, extra: Int): Boolean {
            videoView.currentState = STATE_ERROR
            videoView!!.targetState = STATE_ERROR
            return if (videoView!!.onErrorListener !== null && videoView!!.onErrorListener!!.onError(mediaPlayer, whatError, extra)) {
                return true
            } else true;
        }
    }

    /**
     * Returns true only when an outer info listener exists and reports that it handled the event.
     */
    class MutedVideoInfoListener(val videoView: MutedFullScreenVideoView): MediaPlayer.OnInfoListener {
        override fun onInfo(mediaPlayer: MediaPlayer?, whatInfo: Int, extra: Int): Boolean {
            return if(videoView!!.onInfoListener !== null && videoView!!.onInfoListener!!.onInfo(mediaPlayer, whatInfo, extra)){
                return true
            } else false;
        }
    }

    /**
     * PLAYBACK_COMPLETED still counts as a playback state, so a later start() goes straight to the
     * player instead of waiting.
     */
    class MutedVideoCompletionListener(val videoView: MutedFullScreenVideoView): MediaPlayer.OnCompletionListener {
        override fun onCompletion(mediaPlayer: MediaPlayer?) {
            videoView!!.currentState = STATE_PLAYBACK_COMPLETED
            videoView!!.targetState = STATE_PLAYBACK_COMPLETED
            if (videoView!!.onCompletionListener !== null) {
                videoView!!.onCompletionListener!!.onCompletion(mediaPlayer)
            }
        }
    }

    /**
     * Marks the player prepared, enables pause and seeking, and notifies the outer listener and
     * the controller. It then copies the video size, applies any pending seek, and decides whether
     * to start. targetState is read before the outer listener runs, so a start or pause inside
     * that listener does not change the decision.
     */
    class MutedVideoPreparedListener(val videoView: MutedFullScreenVideoView): MediaPlayer.OnPreparedListener {
        override fun onPrepared(mediaPlayer: MediaPlayer?) {
            videoView!!.currentState = STATE_PREPARED
            videoView!!.canPause = true
            videoView!!.canSeekBackward = true
            videoView!!.canSeekForward = true

            val surfaceCurrentlyOnTop: Boolean = videoView!!.targetState === STATE_PLAYING

            if (videoView!!.onPreparedListener !== null) {
                videoView!!.onPreparedListener!!.onPrepared(videoView!!.mediaPlayer)
            }
            if (videoView!!.mediaController !== null) {
                videoView!!.mediaController!!.setEnabled(true)
            }
            videoView!!.videoWidth = mediaPlayer!!.videoWidth
            videoView!!.videoHeight = mediaPlayer.videoHeight
            val seekToPosition: Int = videoView!!.seekWhenPrepared
            if (seekToPosition !== 0) {
                videoView!!.seekTo(seekToPosition)
            }
            // When the width is non-zero, playback starts (and the controller is shown) only if
            // the height is also non-zero, whatever targetState is. When the width is 0, it starts
            // only if targetState was PLAYING. Example: 1920x1080 starts and shows the controller.
            // 640x0 falls to the else branch and starts only when PLAYING was requested.
            if (if (videoView!!.videoWidth != 0) {
                videoView!!.videoHeight != 0
            } else { surfaceCurrentlyOnTop }) {
                videoView!!.start()
                if (videoView!!.mediaController !== null) {
                    videoView!!.mediaController!!.show();
                }

            } else if (surfaceCurrentlyOnTop) {
                videoView!!.start()
            }
        }
    }

    /**
     * The size is read from the player, not from the width and height parameters. setFixedSize
     * runs only for a non-zero size, so the surface buffer is set to the video's pixel size.
     */
    class MutedVideoSizeChangedListener(val videoView: MutedFullScreenVideoView):MediaPlayer.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mediaPlayer: MediaPlayer?, width: Int, height: Int) {
            videoView!!.videoWidth = mediaPlayer!!.videoWidth
            videoView!!.videoHeight = mediaPlayer!!.videoHeight
            if (videoView!!.videoWidth !== 0 && videoView!!.videoHeight !== 0) {
                videoView!!.holder.setFixedSize(videoView!!.videoWidth, videoView!!.videoHeight)
            }
        }
    }

    /**
     * surfaceCreated is the second trigger for openVideo: it succeeds here when the URI was set
     * before the surface existed.
     */
    class MutedVideoSurfaceCallback(val videoView: MutedFullScreenVideoView):SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            videoView!!.surfaceHolder = holder
            videoView!!.openVideo()
        }

        /**
         * Playback resumes only when a player exists, PLAYING was requested, and the surface size
         * equals the video size exactly. Example: a 1280x720 video on a 1080x1920 surface is not
         * started here.
         */
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            videoView!!.surfaceWidth = width
            videoView!!.surfaceHeight = height
            var isValidState = videoView!!.targetState === STATE_PLAYING
            val hasValidSize = videoView!!.videoWidth === width && videoView!!.videoHeight === height
            if (videoView!!.mediaPlayer !== null && isValidState && hasValidSize) {
                if (videoView!!.seekWhenPrepared !== 0) {
                    videoView!!.seekTo(videoView!!.seekWhenPrepared);
                }
                videoView!!.start()
            }
            // clear the surface to transparent
            if (videoView!!.mediaPlayer === null) {
                // lockCanvas may return null; then nothing is drawn or posted.
                val canvas = holder?.lockCanvas()
                canvas?.drawARGB(0, 0, 0, 0)
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas)
                }
            }
        }

        /**
         * The current position is saved as the pending seek only under the same conditions that
         * surfaceChanged uses to resume. release(true) then drops the player and resets
         * targetState. The saved position survives, so the next surfaceCreated reopens the URI and
         * onPrepared seeks back to it.
         */
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            val isValidState = videoView!!.targetState === STATE_PLAYING
            val hasValidSize = videoView!!.videoWidth === videoView!!.surfaceWidth && videoView!!.videoHeight === videoView!!.surfaceHeight
            if (videoView!!.mediaPlayer !== null && isValidState && hasValidSize) {
                videoView!!.seekWhenPrepared = videoView!!.currentPosition
            }
            videoView!!.release(true)
        }
    }

    /**
     * Below API 24 the view is paused and resumed with the lifecycle; from API 24 those events are
     * ignored. ON_STOP paints the colour and releases the player; videoUri is kept, so a later
     * surfaceCreated opens it again. ON_DESTROY unregisters this observer.
     */
    class PlaceholderLife(private val videoView: MutedFullScreenVideoView, @ColorInt private val backgroundColor: Int, private val enableBackground: Boolean,) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    if (this.enableBackground) {
                        videoView.setBackgroundColor(backgroundColor)
                    }
                }
                Lifecycle.Event.ON_PAUSE -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        videoView.pause()
                    }
                }
                Lifecycle.Event.ON_RESUME -> {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        videoView.start()
                    }
                }
                Lifecycle.Event.ON_STOP -> {
                    if (this.enableBackground) {
                        videoView.setBackgroundColor(backgroundColor)
                    }
                    videoView.stopPlayback()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    source.lifecycle.removeObserver(this)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The controller is toggled only in a playback state. Returning false leaves the event
     * unconsumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isInPlaybackState() && this.mediaController !== null) {
            this.toggleMediaControllerVisibility();
        }
        return false
    }

    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        if (isInPlaybackState() && this.mediaController !== null) {
            this.toggleMediaControllerVisibility()
        }
        return false;
    }

    /**
     * Back, volume, menu and call keys always go to super. Play/pause, play, stop and pause keys
     * are consumed when the player is ready and a controller exists. Any other key toggles the
     * controller and still falls through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val isKeyCodeSupported = keyCode !== KeyEvent.KEYCODE_BACK && keyCode !== KeyEvent.KEYCODE_VOLUME_UP && keyCode !== KeyEvent.KEYCODE_VOLUME_DOWN && keyCode !== KeyEvent.KEYCODE_VOLUME_MUTE && keyCode !== KeyEvent.KEYCODE_MENU && keyCode !== KeyEvent.KEYCODE_CALL && keyCode !== KeyEvent.KEYCODE_ENDCALL
        if (this.isInPlaybackState() && isKeyCodeSupported && this.mediaController !== null) {
            if (keyCode === KeyEvent.KEYCODE_HEADSETHOOK || keyCode === KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (this.mediaPlayer!!.isPlaying) {
                    pause()
                    mediaController!!.show()
                } else {
                    start()
                    mediaController!!.hide()
                }
                return true
            } else if (keyCode === KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer!!.isPlaying) {
                    start()
                    mediaController!!.hide()
                }
                return true
            } else if (keyCode === KeyEvent.KEYCODE_MEDIA_STOP || keyCode === KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer!!.isPlaying) {
                    pause()
                    mediaController!!.show()
                }
                return true
            } else {
                this.toggleMediaControllerVisibility()
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requires a non-null mediaController; every caller checks this first.
     */
    private fun toggleMediaControllerVisibility() {
        if (this.mediaController!!.isShowing) {
            this.mediaController!!.hide()
        } else {
            this.mediaController!!.show();
        }
    }

    override fun draw(canvas: Canvas){
        super.draw(canvas);
    }

    /**
     * getDefaultSize with 0 gives the spec size for AT_MOST and EXACTLY, and 0 for UNSPECIFIED, so
     * the video's aspect ratio never affects measurement.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec) ,getDefaultSize(0, heightMeasureSpec));
    }

    /**
     * Accessibility services receive this class's name instead of SurfaceView's.
     */
    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MutedFullScreenVideoView::class.java.getName());
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.setClassName(MutedFullScreenVideoView::class.java.name);
    }
}
