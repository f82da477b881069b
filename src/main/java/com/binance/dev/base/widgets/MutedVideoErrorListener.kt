/*
 * Handles a player error. It logs what and extra, puts both the current and target state into the
 * error state (-1), hides any controller and offers the error to the registered error listener.
 */
package com.binance.dev.base.widgets

import android.media.MediaPlayer
import android.util.Log

internal class MutedVideoErrorListener(private val videoView: MutedFullScreenVideoView) :
    MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.d(MutedFullScreenVideoView.getTagName(videoView), "Error: $what,$extra")
        // -1: error state
        MutedFullScreenVideoView.setCurrentState(videoView, -1)
        MutedFullScreenVideoView.setTargetState(videoView, -1)
        if (MutedFullScreenVideoView.getMediaController(videoView) != null) {
            MutedFullScreenVideoView.getMediaController(videoView)!!.hide()
        }

        /* If an error handler has been supplied, use it and finish. */if (MutedFullScreenVideoView.getOnErrorListener(videoView) != null) {
            if (MutedFullScreenVideoView.getOnErrorListener(videoView)!!
                    .onError(MutedFullScreenVideoView.getMediaPlayer(videoView), what, extra)
            ) {
                return true
            }
        }

        // True is returned whether or not a listener exists or handles the error, so the player
        // always treats the error as consumed and does not go on to call its completion listener.
        return true
    }
}
