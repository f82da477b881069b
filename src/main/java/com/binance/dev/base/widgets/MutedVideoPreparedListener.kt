/*
 * Runs when the player finishes preparing. It marks the view prepared (2), enables seeking and
 * pausing, notifies the registered prepared listener and enables the controller. It then records
 * the video size, applies any pending seek and fixes the surface buffer to that size. Finally it
 * decides whether to start playback or pin the controller on screen.
 */
package com.binance.dev.base.widgets

import android.media.MediaPlayer

internal class MutedVideoPreparedListener(private val videoView: MutedFullScreenVideoView) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        // 2: prepared
        MutedFullScreenVideoView.setCurrentState(videoView,
            2
        )

        MutedFullScreenVideoView.setCanSeekForward(videoView, true)
        // Each setter copies the value just set, so seek backward and pause both end up true.
        MutedFullScreenVideoView.setCanSeekBackward(videoView, MutedFullScreenVideoView.getCanSeekForward(videoView))
        MutedFullScreenVideoView.setCanPause(videoView, MutedFullScreenVideoView.getCanSeekBackward(videoView))
        if (MutedFullScreenVideoView.getOnPreparedListener(videoView) != null) {
            MutedFullScreenVideoView.getOnPreparedListener(videoView)!!
                .onPrepared(MutedFullScreenVideoView.getMediaPlayer(videoView))
        }
        if (MutedFullScreenVideoView.getMediaController(videoView) != null) {
            MutedFullScreenVideoView.getMediaController(videoView)!!.setEnabled(true)
        }
        MutedFullScreenVideoView.setVideoWidth(
            videoView,
            mp.videoWidth
        )
        MutedFullScreenVideoView.setVideoHeight(
            videoView,
            mp.videoHeight
        )
        val seekToPosition: Int = MutedFullScreenVideoView.getSeekWhenPrepared(videoView)
        // Zero means no pending seek; a stored nonzero position, such as 5000, is sought to before
        // any start decision.
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition)
        }
        if (MutedFullScreenVideoView.getVideoWidth(videoView) != 0 &&
            MutedFullScreenVideoView.getVideoHeight(videoView) != 0
        ) {
            videoView.holder.setFixedSize(
                MutedFullScreenVideoView.getVideoWidth(videoView),
                MutedFullScreenVideoView.getVideoHeight(videoView)
            )

            // Playback starts here only once the surface size stored by the surface callback
            // (SarNum/SarDen) matches the video size, for example a 1280x720 video on a 1280x720
            // surface. Otherwise surfaceChanged starts it when the sizes agree.
            if (MutedFullScreenVideoView.getSarNum(videoView) == MutedFullScreenVideoView.getVideoWidth(videoView) &&
                MutedFullScreenVideoView.getSarDen(videoView) == MutedFullScreenVideoView.getVideoHeight(videoView)
            ) {
                // 3: playing
                if (MutedFullScreenVideoView.getTargetState(videoView) ==
                    3) {
                    videoView.start()
                    if (MutedFullScreenVideoView.getMediaController(videoView) != null) {
                        MutedFullScreenVideoView.getMediaController(videoView)!!.show()
                    }
                } else if (
                    !videoView.isPlaying && (seekToPosition != 0 ||
                        videoView.currentPosition > 0)

                ) {
                    // Reached when playback is not wanted but the video sits partway in, either
                    // after a pending seek or at a position above zero.
                    if (MutedFullScreenVideoView.getMediaController(videoView) != null) {
                        // Show the media controls when we're paused into a video and make 'em stick.
                        MutedFullScreenVideoView.getMediaController(videoView)!!.show(0)
                    }
                }
            }
        } else {
            // We don't know the video size yet, but should start anyway.
            // The video size might be reported to us later.
            if (MutedFullScreenVideoView.getTargetState(videoView) ==
                3
            ) {
                videoView.start()
            }
        }
    }
}
