/*
 * Placeholder header that inflates its layout and starts a looping Lottie animation from
 * R.raw.home_header_placeholder. It has no click handlers and no bind method.
 */
package com.binance.dev.activities.home.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.binance.dev.R
import com.binance.dev.base.animation.loadAnimationLoop
import com.binance.dev.base.animation.lottie.AnimationResource
import com.binance.dev.base.util.DensityUtil

class HomeHeaderPlaceHolderView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        // The 39 dp top and 15 dp bottom differ from the 32 dp and 20 dp used by the other
        // headers.
        setPadding(
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 39f),
            DensityUtil.dp(context, 16f),
            DensityUtil.dp(context, 15f)
        )
        LayoutInflater.from(context).inflate(R.layout.view_home_header_place_holder, this)
        // The nullable lookup means a layout without lottieAnimationView just skips the animation
        // instead of failing.
        findViewById<ImageView?>(R.id.lottieAnimationView)?.let {
            it.loadAnimationLoop(AnimationResource(R.raw.home_header_placeholder))
        }
    }
}
