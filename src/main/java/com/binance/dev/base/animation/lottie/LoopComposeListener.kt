/*
 * Works like ComposeListener but sets the repeat count to infinite before starting, so the loaded
 * composition keeps replaying instead of stopping after one pass.
 */
package com.binance.dev.base.animation.lottie

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener

internal class LoopComposeListener(private val drawable: LottieDrawable) : LottieListener<LottieComposition> {
    override fun onResult(result: LottieComposition) {
        drawable.setComposition(result)
        // -1：无限循环
        drawable.repeatCount = LottieDrawable.INFINITE
        drawable.playAnimation()
    }
}
