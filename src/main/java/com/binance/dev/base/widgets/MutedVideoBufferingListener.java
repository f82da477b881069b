/*
 * Forwards each buffering percentage reported by a MediaPlayer to the video view given at
 * construction, through MutedFullScreenVideoView's static setBufferPercentage.
 */
package com.binance.dev.base.widgets;

import android.media.MediaPlayer;

final class MutedVideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final MutedFullScreenVideoView videoView;

    @Override
    final public void onBufferingUpdate(MediaPlayer mp, int percent) {
        MutedFullScreenVideoView.setBufferPercentage(
                this.videoView, percent
        );
    }

    MutedVideoBufferingListener(MutedFullScreenVideoView mutedfullscreenvideoview) {
        this.videoView = mutedfullscreenvideoview;
    }
}
