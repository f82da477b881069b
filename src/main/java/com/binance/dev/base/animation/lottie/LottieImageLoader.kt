/*
 * Builds a fresh LottieDrawable for each call and starts loading the composition from the raw
 * resource resource.resId; the one-shot and looping paths differ only in the listener attached to
 * the load task.
 */
package com.binance.dev.base.animation.lottie

import android.widget.ImageView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable

open class LottieImageLoader : AnimationLoader() {
    override fun applyAnimation(image: ImageView, resource: AnimationResource) {
        val drawable = LottieDrawable()
        LottieCompositionFactory.fromRawRes(image.context, resource.resId)
            .addListener(ComposeListener(drawable))
        // The drawable is set while still empty, because the composition load is asynchronous; the
        // listener later fills it in and starts playback on this same drawable instance.
        image.setImageDrawable(drawable)
    }

    override fun applyLoopAnimation(image: ImageView, resource: AnimationResource) {
        val drawable = LottieDrawable()
        LottieCompositionFactory.fromRawRes(image.context, resource.resId)
            .addListener(LoopComposeListener(drawable))
        image.setImageDrawable(drawable)
    }
}
