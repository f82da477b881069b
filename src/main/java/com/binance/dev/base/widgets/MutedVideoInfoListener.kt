/*
 * Forwards player info events, with both arguments, to the view's registered info listener if
 * there is one, and always reports them as handled.
 */
package com.binance.dev.base.widgets

import android.media.MediaPlayer

internal class MutedVideoInfoListener(private val videoView: MutedFullScreenVideoView) :
    MediaPlayer.OnInfoListener {
    override fun onInfo(mp: MediaPlayer, arg1: Int, arg2: Int): Boolean {
        if (MutedFullScreenVideoView.getOnInfoListener(videoView) != null) {
            MutedFullScreenVideoView.getOnInfoListener(videoView)!!.onInfo(mp, arg1, arg2)
        }
        return true
    }
}
