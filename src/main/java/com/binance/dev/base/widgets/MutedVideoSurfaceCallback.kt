/*
 * Ties the video view's playback to the life of its drawing surface. surfaceCreated stores the
 * holder and reopens the video, and surfaceChanged records the surface size and may start
 * playback. surfaceDestroyed drops the holder, hides the controller and releases the player.
 */
package com.binance.dev.base.widgets

import android.view.SurfaceHolder

class MutedVideoSurfaceCallback internal constructor(private val videoView: MutedFullScreenVideoView) :
    SurfaceHolder.Callback {
    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        w: Int,
        h: Int
    ) {
        MutedFullScreenVideoView.setSarNum(videoView, w)
        MutedFullScreenVideoView.setSarDen(videoView, h)
        // 3: playing
        val isValidState: Boolean =
            MutedFullScreenVideoView.getTargetState(videoView) ==
                3
        val hasValidSize: Boolean =
            MutedFullScreenVideoView.getVideoWidth(videoView) == w && MutedFullScreenVideoView.getVideoHeight(videoView) == h
        // Starts only if a player exists, playback is wanted (target 3) and the surface is exactly
        // the video size. The prepared listener makes the same size check, so playback begins from
        // whichever of the two sees both conditions met.
        if (MutedFullScreenVideoView.getMediaPlayer(videoView) != null && isValidState && hasValidSize) {
            if (MutedFullScreenVideoView.getSeekWhenPrepared(videoView) != 0) {
                videoView.seekTo(
                    MutedFullScreenVideoView.getSeekWhenPrepared(videoView)
                )
            }
            videoView.start()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        MutedFullScreenVideoView.setSurfaceHolder(videoView, holder)
        MutedFullScreenVideoView.reopenVideo(videoView)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // after we return from this we can't use the surface any more
        MutedFullScreenVideoView.setSurfaceHolder(videoView, null)
        if (MutedFullScreenVideoView.getMediaController(videoView) != null) {
            MutedFullScreenVideoView.getMediaController(videoView)!!.hide()
        }

        MutedFullScreenVideoView.releasePlayer(videoView, true)
    }
}
