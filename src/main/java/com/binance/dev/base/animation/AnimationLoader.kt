/*
 * Extension functions that let any ImageView play a Lottie-style animation once or in a loop, by
 * forwarding to a shared file-level AnimationLoader.
 */
package com.binance.dev.base.animation

import android.widget.ImageView
import com.binance.dev.base.animation.lottie.AnimationLoader
import com.binance.dev.base.animation.lottie.AnimationResource

private val delegate: AnimationLoader = DefaultAnimationProvider.DEFAULT

fun ImageView.loadAnimation(resource: AnimationResource) {
    delegate.applyAnimation(this, resource)
}

fun ImageView.loadAnimationLoop(resource: AnimationResource) {
    delegate.applyLoopAnimation(this, resource)
}
