/*
 * Reacts to a change in video size. It reads width and height from the player rather than from the
 * callback arguments and stores them on the view. When both are nonzero, it fixes the surface
 * buffer to that size and requests a new layout.
 */
package com.binance.dev.base.widgets

import android.media.MediaPlayer

internal class MutedVideoSizeChangedListener(private val videoView: MutedFullScreenVideoView) :
    MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        MutedFullScreenVideoView.setVideoWidth(
            videoView,
            mp.videoWidth
        )
        MutedFullScreenVideoView.setVideoHeight(
            videoView,
            mp.videoHeight
        )
        if (MutedFullScreenVideoView.getVideoWidth(videoView) != 0 &&
            MutedFullScreenVideoView.getVideoHeight(videoView) != 0
        ) {
            videoView.holder.setFixedSize(MutedFullScreenVideoView.getVideoWidth(videoView),
                MutedFullScreenVideoView.getVideoHeight(videoView)
            )
            videoView.requestLayout()
        }
    }
}
