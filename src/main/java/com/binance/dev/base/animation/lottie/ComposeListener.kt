/*
 * Once a composition finishes loading, attaches it to the drawable and starts playback without
 * changing the drawable's repeat count.
 */
package com.binance.dev.base.animation.lottie

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener

internal class ComposeListener(private val drawable: LottieDrawable) : LottieListener<LottieComposition> {
    override fun onResult(result: LottieComposition) {
        drawable.setComposition(result)
        drawable.playAnimation()
    }
}
