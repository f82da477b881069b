/*
 * Handles the end of playback for the video view. It marks both the current and target state as
 * completed (5) and hides any media controller. It then passes the view's own player, not the
 * callback argument, to the registered completion listener.
 */
package com.binance.dev.base.widgets

import android.media.MediaPlayer

internal class MutedVideoCompletionListener(private val videoView: MutedFullScreenVideoView) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        // 5: playback completed
        MutedFullScreenVideoView.setCurrentState(videoView, 5)
        MutedFullScreenVideoView.setTargetState(videoView, 5)
        if (MutedFullScreenVideoView.getMediaController(videoView) != null) {
            MutedFullScreenVideoView.getMediaController(videoView)!!.hide()
        }
        if (MutedFullScreenVideoView.getOnCompletionListener(videoView) != null) {
            MutedFullScreenVideoView.getOnCompletionListener(videoView)!!
                .onCompletion(MutedFullScreenVideoView.getMediaPlayer(videoView))
        }
    }
}
