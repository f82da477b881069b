/*
 * Turns device rotation readings into requested screen orientations and fires callbacks that
 * callers register. onOrientationChanged maps the angle to landscape, reverse landscape or
 * portrait. It requests a new orientation only when that differs from the activity's current
 * request, so callbacks fire once per switch.
 */
package com.binance.market.marketdetail.listener

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.binance.dev.base.extensions.requestLandscape
import com.binance.dev.base.extensions.requestPortrait
import com.binance.dev.base.extensions.requestReverseLandscape

class ScreenOrientationListener(private val activity: Activity): OrientationEventListener(activity){
    private lateinit var mListener: ListenerBuilder

    /**
     * Each call replaces the earlier builder. Events that arrive before the first call invoke
     * nothing.
     */
    fun setListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        mListener = ListenerBuilder().apply(listenerBuilder)
    }

    private fun invokeLandscapeListener() {
        if (this::mListener.isInitialized) {
            mListener.landscapeAction?.invoke()
        }
    }

    private fun invokePortraitListener() {
        if (this::mListener.isInitialized) {
            mListener.portraitAction?.invoke()
        }
    }

    override fun onOrientationChanged(orientation: Int) {
        val size = activity.resources
        val requestedOrientation: Int = activity.requestedOrientation
        // For example, 270 requests landscape, 90 requests reverse landscape, and 0 requests
        // portrait. Both landscape branches share landscapeAction.
        if (225 <= orientation && orientation <= 314) { //make effect Landscape Orientation
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.requestLandscape()
                invokeLandscapeListener()
            }
        } else if (45 <= orientation && orientation <= 134) {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                activity.requestReverseLandscape()
                invokeLandscapeListener()
            }
        } else {
            // Every reading outside both ranges, including -1, falls here; a reading of 9 never
            // triggers portrait.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation != 9) {
                activity.requestPortrait()
                invokePortraitListener()
            }
        }
    }

    /**
     * Setters are private, so actions are assigned only through onLandscape and onPortrait. An
     * action left null is skipped.
     */
    class ListenerBuilder {
        var landscapeAction: (() -> Unit)? = null
            private set
        var portraitAction: (() -> Unit)? = null
            private set

        fun onLandscape(action: () -> Unit) {
            landscapeAction = action
        }

        fun onPortrait(action: () -> Unit) {
            portraitAction = action
        }
    }
}
